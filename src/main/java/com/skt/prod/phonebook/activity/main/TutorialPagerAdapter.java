/*
 * Supplies five tutorial pages to a ViewPager: page 0 uses a fixed first layout, and pages 1 to 4
 * share one layout filled from the activity's intro arrays. Each page is added to the container
 * when created and removed when destroyed, and the page view itself is the key object.
 */
package com.skt.prod.phonebook.activity.main;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.util.DownQualityImages;

final class TutorialPagerAdapter extends PagerAdapter
{
    final TutorialActivity activity;

    TutorialPagerAdapter(TutorialActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final int getCount()
    {
        return 5;
    }

    public final Object instantiateItem(ViewGroup viewgroup, int position)
    {
        View page = null;
        if(position == 0)
            page = ViewGroup.inflate(viewgroup.getContext(), R.layout.tutorial_first_page_layout, null);
        else
        if(position < 5)
        {
            // Arrays start at 0 for page 1, so each intro array needs at least four entries;
            // position 3 reads index 2.
            int pageIndex = position - 1;
            page = ViewGroup.inflate(viewgroup.getContext(), R.layout.tutorial_page_layout, null);
            page.setBackgroundColor(activity.getResources().getColor(activity.introColors[pageIndex]));
            DownQualityImages.setImageViewBackgroundWithDownQualityInOOM(page.findViewById(R.id.tutorialImage), activity.introImages[pageIndex]);
            ((TextView)page.findViewById(R.id.tutorialTitle)).setText(activity.introDescs[pageIndex]);
            ((TextView)page.findViewById(R.id.tutorialSubTitle)).setText(activity.introSubDescs[pageIndex]);
        }

        // Positions of 5 or more would leave page null here; getCount keeps positions within 0 to
        // 4.
        viewgroup.addView(page);
        return page;
    }

    public final boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }

    public final void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        viewgroup.removeView((View)obj);
    }

}
