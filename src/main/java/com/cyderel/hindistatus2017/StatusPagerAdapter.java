/*
 * Supplies ViewPager pages, one per status string, each inflated from viewpager_item with its text
 * centred at size 30. The inflated page view is itself the page key, which isViewFromObject checks
 * by identity and destroyItem removes from the container.
 */
package com.cyderel.hindistatus2017;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class StatusPagerAdapter extends PagerAdapter {
    /**
     * Static and overwritten on each instantiateItem, so it refers to the most recently built
     * page, which may be a neighbour rather than the visible one.
     */
    static TextView statusText;
    CardView cardView;
    ArrayList<String> statuses;
    LayoutInflater inflater;
    View view;

    StatusPagerAdapter(Context context, ArrayList<String> data) {
        statuses = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((CardView) object);
    }

    @Override
    public int getCount() {
        return statuses.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        view = inflater.inflate(R.layout.viewpager_item, container, false);
        cardView = (CardView) view.findViewById(R.id.cardView);
        statusText = (TextView) view.findViewById(R.id.text_status);
        statusText.setText(statuses.get(position));
        statusText.setGravity(Gravity.CENTER);
        // The int argument is taken in scaled pixels.
        statusText.setTextSize(30);
        if (cardView.getParent() != null) {
            ((ViewGroup) cardView.getParent()).removeView(cardView);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }
}
