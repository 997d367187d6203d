/*
 * Shows a placeholder screen. onCreateView inflates the coming_soon layout and returns it as the
 * fragment's view; it loads no data and sets no listeners.
 */
package com.fennodex.spa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.view.HorizontalPager;
import com.fennodex.view.ScrollViewBounce;

public class CommingSoonFragment extends Fragment {

    private ScrollViewBounce FeedBack;
    private View mainView;
    private Button submit;
    private RadioGroup radioG1, radioG2, radioG3, radioG4;
    private HorizontalPager outerlayout;
    private String[] option1 = {"Substantially", "Marginally", "Little"};
    private String[] option2 = {"Extremely satisfied", "Moderately satisfied", "Not satisfied"};
    private String[] option3 = {"Extremely useful", "Very useful", "Moderately useful"};
    private String[] option4 = {"All", "Most", "Some"};
    private TitleView titleview;
    private Bundle eventbundle;
    private String eventId;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the root's layout_ attributes in the XML are not resolved
        // against the container.
        mainView = inflater.inflate(R.layout.coming_soon, null);
        return mainView;
    }

}
