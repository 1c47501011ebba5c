/*
 * Shows two DoctorListFragment pages, built with arguments 0 and 1, in a ViewPager kept in step
 * with a SlideSwitch, and sends search keywords from an EditText to whichever page is current. The
 * shared field curPos records the visible page. Swiping updates it and moves the switch, and
 * toggling the switch moves the pager and updates it. The search button only searches when the
 * trimmed text is non-empty, while emptying the field pushes an empty keyword to the current page.
 * onCreate must look up every view before calling init, which uses them.
 */
package com.braravik.zhongyibd.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.base.BaseActivity;
import com.braravik.zhongyibd.fragment.DoctorListFragment;
import com.braravik.zhongyibd.util.ToastUtil;
import com.braravik.zhongyibd.view.SlideSwitch;

public class DoctorManagerActivty extends BaseActivity implements View.OnClickListener {


    private SlideSwitch slideswitch;
    private ViewPager vp;
    private DoctorListFragment doneDoctor;
    private DoctorListFragment undoDoctor;
    /**
     * Index of the visible page: 0 is doneDoctor and 1 is undoDoctor. Page selection and both
     * switch callbacks write it, and both search paths read it to pick the target fragment.
     */
    private int curPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_manager);
        slideswitch = (SlideSwitch) findViewById(R.id.slideswitch);
        vp = (ViewPager) findViewById(R.id.vp);
        search = (ImageButton) findViewById(R.id.search);
        search.setOnClickListener(this);
        et = (EditText) findViewById(R.id.et);
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        // init() runs last because it dereferences et, vp and slideswitch, all assigned just
        // above.
        init();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.search:
                // The text is trimmed first, so a query of only spaces counts as empty and shows
                // the toast instead of searching.
                String keywords = et.getText().toString().trim();
                if (TextUtils.isEmpty(keywords)) {
                    ToastUtil.showShortToast("请输入搜索内容");
                } else {
                    // Only the fragment on the current page receives the keywords; the other page
                    // keeps its previous results.
                    if (curPos == 0) {
                        doneDoctor.searchKeywords(keywords);
                    } else {
                        undoDoctor.searchKeywords(keywords);
                    }
                }
                break;

        }
    }

    private void init() {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                // Typing never searches by itself; only when the trimmed field becomes empty is ""
                // passed to the current page's searchKeywords.
                if (TextUtils.isEmpty(content)) {
                    if (curPos == 0) {
                        doneDoctor.searchKeywords(content);
                    } else {
                        undoDoctor.searchKeywords(content);

                    }
                }
            }
        });
        // Both fragments must exist before setAdapter, because getItem returns these fields rather
        // than creating new instances.
        doneDoctor = DoctorListFragment.newInstance(0);
        undoDoctor = DoctorListFragment.newInstance(1);
        vp.setAdapter(pagerAdapter);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps curPos and the switch position matching a swipe; moveToDest(true)
                // corresponds to page 1 and false to page 0.
                curPos = position;
                slideswitch.moveToDest(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slideswitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                // open() moves to page 1 only from page 0. curPos is also set here directly rather
                // than waiting for onPageSelected.
                if (vp.getCurrentItem() == 0) {
                    vp.setCurrentItem(1);
                    curPos = 1;
                }
            }

            @Override
            public void scroll() {

            }

            @Override
            public void close() {
                // close() is the mirror case: it returns to page 0 only when page 1 is showing.
                if (vp.getCurrentItem() == 1) {
                    vp.setCurrentItem(0);
                    curPos = 0;
                }
            }
        });
    }

    /**
     * Serves the two prebuilt fragments by index, with getCount fixed at 2; any index other than 0
     * or 1 would yield null.
     */
    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int i) {
            return i == 0 ? doneDoctor : i == 1 ? undoDoctor : null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    };

    /**
     * These three views are assigned in onCreate, and back and search both route to onClick.
     */
    private ImageButton back;
    private ImageButton search;
    private EditText et;


}
