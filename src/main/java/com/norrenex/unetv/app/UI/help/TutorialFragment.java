/*
 * Shows a swipeable four-image tutorial that closes itself when the user keeps scrolling without
 * the page moving. onCreate builds the adapter from a fixed drawable list before onCreateView
 * inflates the layout, injects the pager and indicator, and wires them together in initViews. Each
 * onPageScrolled callback whose pixel offset is zero and equal to the previous one increments a
 * counter. Once the counter exceeds three, a slide-out animation runs on the root view, and its
 * end listener removes the fragment and dispatches a back press. Starting the screen reports a
 * settings sub-screen event named with the help title.
 */
package com.norrenex.unetv.app.UI.help;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.base.BaseRequestFragment;
import com.norrenex.unetv.app.UI.help.adapter.TutorialAdapter;
import com.norrenex.unetv.app.utils.DebugUtils;
import com.norrenex.unetv.app.utils.GTM.GTMUtils;

import me.relex.circleindicator.CircleIndicator;

public class TutorialFragment extends BaseRequestFragment {

    private static final String TAG = TutorialFragment.class.getSimpleName();

    @InjectView(R.id.vPImageTutorial)
    ViewPager vPImageTutorial;

    @InjectView(R.id.cIIndicationsCircles)
    CircleIndicator cIIndicationsCircles;

    private TutorialAdapter adapter;

    public TutorialFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before onCreateView runs, because initViews hands it to the
        // pager.
        initVars();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_tutorila, container, false);
        // Injection must come before initViews, which dereferences the pager and indicator fields.
        ButterKnife.inject(this, v);
        initViews();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reported as a sub-screen of the settings class, using the help title string as its name.
        GTMUtils.pushOpenSubScreenEvent(GTMUtils.Classes.SETTINGS, getString(R.string.fragment_settings_title_help));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /*
    * init views and listener
    * */
    private void initViews() {
        // The animation is built once for each view creation and shared with the scroll listener
        // below. Its duration is replaced with the platform's short animation time.
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_to_left_leave);
        animation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // commitAllowingStateLoss lets the removal go through even after the activity
                // state has been saved. Any exception, including one from getActivity returning
                // null after detach, is caught and printed.
                try {
                    //Do task to happen after this animation finishes
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.remove(TutorialFragment.this);
                    ft.commitAllowingStateLoss();
                    // The fragment is removed first, and then a back press is dispatched to the
                    // activity.
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        vPImageTutorial.setAdapter(adapter);
        // The indicator is attached only after setAdapter, so the pager it is given already has
        // its pages.
        cIIndicationsCircles.setViewPager(vPImageTutorial);
        cIIndicationsCircles.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Starts at -1 so the first callback can never match, because ViewPager pixel offsets
            // are not negative.
            private float lastScrollX = -1;
            // Counts consecutive zero-offset callbacks and is reset by any callback that differs.
            private int counter = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                DebugUtils.PrintLogMessage(TAG, "" + position, DebugUtils.DebugMessageType.ERROR);

                // repeated scroll attempts without movement close the tutorial
                if (lastScrollX == positionOffsetPixels && positionOffsetPixels == 0) {
                    counter++;
                    if (counter > 3) {
                        if (position == 0) {
                            getView().startAnimation(animation);
                        } else {
                            getView().startAnimation(animation);
                        }
                    }
                } else {
                    counter = 0;
                }

                // Stored after the comparison so that the next callback compares against this one.
                lastScrollX = positionOffsetPixels;
            }

            @Override
            public void onPageSelected(int position) {
                DebugUtils.PrintLogMessage(TAG, "" + position, DebugUtils.DebugMessageType.ERROR);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                DebugUtils.PrintLogMessage(TAG, "" + state, DebugUtils.DebugMessageType.ERROR);

            }
        });
    }

    /*
    * init vars*/
    private void initVars() {
        // The drawables are passed to TutorialAdapter in this order, four in all.
        int imageArray[] = new int[]{
                R.drawable.tutorial_first,
                R.drawable.tutorial_second,
                R.drawable.tutorial_third,
                R.drawable.tutorial_fourth,
        };
        // getActivity is called in onCreate, when the fragment is already attached.
        adapter = new TutorialAdapter(getActivity(), imageArray);
    }
}
