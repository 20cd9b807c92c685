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
     * updatePageState runs on every scroll state change, whatever the new state is.
     */
    public final void onPageScrollStateChanged(int i)
    {
        activity.updatePageState();
    }

    public final void onPageScrolled(int i, float f, int j)
    {
    }

    public final void onPageSelected(int i)
    {
    }
}
