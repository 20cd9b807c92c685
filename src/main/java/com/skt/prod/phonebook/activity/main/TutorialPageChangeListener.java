package com.skt.prod.phonebook.activity.main;

final class TutorialPageChangeListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener
{
    final TutorialActivity activity;

    TutorialPageChangeListener(TutorialActivity tutorialactivity)
    {
        super();
        activity = tutorialactivity;
    }

    /**
     * access$3600 runs on every scroll state change, whatever the new state is.
     */
    public final void onPageScrollStateChanged(int i)
    {
        TutorialActivity.access$3600(activity);
    }

    public final void onPageScrolled(int i, float f, int j)
    {
    }

    public final void onPageSelected(int i)
    {
    }
}
