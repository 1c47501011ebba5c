/*
 * Collects the first page of a consultation form: text fields for personal details and allergy, a
 * gender radio group, and two groups of four check boxes, each group kept to at most one ticked
 * box. The launcher passes an OrderBean in the Intent, and assignViews reads its order id or
 * finishes the activity when it is absent. Gender is written into the inherited mWenZhenBean
 * whenever the radio group changes. onNextStep copies the trimmed text fields, the ticked label of
 * each check box group and the order id into that bean, then starts Step2Activity.
 */
package com.braravik.zhongyibd.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravik.zhongyibd.R;
import com.braravik.zhongyibd.bean.OrderBean;
import com.braravik.zhongyibd.view.LineEditText;

public class Step1Activity extends BaseStepActivity {

    /**
     * Attaches the order as an extra under "OrderBean". That key must match the one assignViews
     * reads, or the new activity finishes as soon as it sets up its views.
     */
    public static void luanchStep1Activity(Context mContext, OrderBean order){
        Intent intent = new Intent(mContext, Step1Activity.class);
        intent.putExtra("OrderBean",order);
        mContext.startActivity(intent);
    }

    /**
     * These fields are bound in assignViews, but the check box listeners and onNextStep read the
     * separately declared nameEt to check_box_2_4 fields further down, which are looked up with
     * the same view ids.
     */
    private RelativeLayout topll;
    private TextView title;
    private ImageButton back;
    private RadioGroup sexrg;
    private RadioButton sexrbm;
    private RadioButton sexrbw;
    private LinearLayout bottomll;
    private TextView pre;
    private TextView next;
    private LineEditText name;
    /**
     * Copied from the launching OrderBean and written into mWenZhenBean only when onNextStep runs.
     */
    private String orderId;
    private LineEditText age;
    private LineEditText work;
    private LineEditText height;
    private LineEditText weight;
    private CheckBox checkbox11;
    private CheckBox checkbox12;
    private CheckBox checkbox13;
    private CheckBox checkbox14;
    private CheckBox checkbox21;
    private CheckBox checkbox22;
    private CheckBox checkbox23;
    private CheckBox checkbox24;
    private EditText guomin;

    @Override
    public void initView() {
        // The layout must be set before assignViews, because findViewById only finds views once
        // the content view exists.
        setContentView(R.layout.activity_step1);
        assignViews();
    }

    private void assignViews() {
        bottomll = (LinearLayout) findViewById(R.id.bottom_ll);
        next = (TextView) findViewById(R.id.next);
        pre = (TextView) findViewById(R.id.pre);
        guomin = (EditText)findViewById(R.id.guomin);
        checkbox24 = (CheckBox)findViewById(R.id.check_box_2_4);
        checkbox23 = (CheckBox)findViewById(R.id.check_box_2_3);
        checkbox22 = (CheckBox)findViewById(R.id.check_box_2_2);
        checkbox21 = (CheckBox)findViewById(R.id.check_box_2_1);
        checkbox14 = (CheckBox)findViewById(R.id.check_box_1_4);
        checkbox13 = (CheckBox)findViewById(R.id.check_box_1_3);
        checkbox12 = (CheckBox)findViewById(R.id.check_box_1_2);
        checkbox11 = (CheckBox)findViewById(R.id.check_box_1_1);
        weight = (LineEditText)findViewById(R.id.weight);
        height = (LineEditText)findViewById(R.id.height);
        work = (LineEditText)findViewById(R.id.work);
        sexrg = (RadioGroup)findViewById(R.id.sex_rg);
        sexrbw = (RadioButton)findViewById(R.id.sex_rb_w);
        sexrbm = (RadioButton)findViewById(R.id.sex_rb_m);
        age = (LineEditText)findViewById(R.id.age);
        name = (LineEditText)findViewById(R.id.name);
        topll = (RelativeLayout) findViewById(R.id.top_ll);
        title = (TextView) findViewById(R.id.title);
        back = (ImageButton) findViewById(R.id.back);
        // With no order extra, the activity finishes and returns before the gender and check box
        // listeners are attached.
        OrderBean order = (OrderBean) getIntent().getSerializableExtra("OrderBean");
        if(order==null){
            finish();
            return;
        }
        orderId = order.getOrder_id();
        nameEt = (EditText)findViewById(R.id.name);
        // Only the male id maps to "1". Any other checked id maps to "2", including -1 when the
        // group is cleared. Gender is written only on a change, so if the user never touches the
        // group, this page sets no gender.
        sexrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.sex_rb_m){
                    mWenZhenBean.setGender("1");
                }else{
                    mWenZhenBean.setGender("2");
                }
            }
        });
        ageEt = (EditText)findViewById(R.id.age);
        workEt = (EditText)findViewById(R.id.work);
        heightEt = (EditText)findViewById(R.id.height);
        weightEt = (EditText)findViewById(R.id.weight);
        guominEt = (EditText)findViewById(R.id.guomin);
        check_box_1_1 = (CheckBox)findViewById(R.id.check_box_1_1);
        check_box_1_2 = (CheckBox)findViewById(R.id.check_box_1_2);
        check_box_1_3 = (CheckBox)findViewById(R.id.check_box_1_3);
        check_box_1_4 = (CheckBox)findViewById(R.id.check_box_1_4);
        check_box_2_1 = (CheckBox)findViewById(R.id.check_box_2_1);
        check_box_2_2 = (CheckBox)findViewById(R.id.check_box_2_2);
        check_box_2_3 = (CheckBox)findViewById(R.id.check_box_2_3);
        check_box_2_4 = (CheckBox)findViewById(R.id.check_box_2_4);

        // Ticking any box in the first group unticks the other three. Unticking a box leaves the
        // others alone, so the group holds zero or one ticked box. The setChecked(false) calls
        // fire the other boxes' listeners with isChecked false, and those calls do nothing, so the
        // listeners cannot loop. Example: 1_2 is ticked and the user ticks 1_4, so 1_2 is cleared
        // and only 1_4 stays ticked.
        check_box_1_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    check_box_1_2.setChecked(false);
                    check_box_1_3.setChecked(false);
                    check_box_1_4.setChecked(false);
                }
            }
        });
        check_box_1_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    check_box_1_1.setChecked(false);
                    check_box_1_3.setChecked(false);
                    check_box_1_4.setChecked(false);
                }
            }
        });
        check_box_1_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    check_box_1_2.setChecked(false);
                    check_box_1_1.setChecked(false);
                    check_box_1_4.setChecked(false);
                }
            }
        });
        check_box_1_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    check_box_1_2.setChecked(false);
                    check_box_1_3.setChecked(false);
                    check_box_1_1.setChecked(false);
                }
            }
        });

        // The second group follows the same one-of-four rule as the first, and it is independent
        // of the first group.
        check_box_2_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    check_box_2_2.setChecked(false);
                    check_box_2_3.setChecked(false);
                    check_box_2_4.setChecked(false);
                }
            }
        });
        check_box_2_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    check_box_2_1.setChecked(false);
                    check_box_2_3.setChecked(false);
                    check_box_2_4.setChecked(false);
                }
            }
        });
        check_box_2_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    check_box_2_2.setChecked(false);
                    check_box_2_1.setChecked(false);
                    check_box_2_4.setChecked(false);
                }
            }
        });
        check_box_2_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    check_box_2_2.setChecked(false);
                    check_box_2_3.setChecked(false);
                    check_box_2_1.setChecked(false);
                }
            }
        });

    }

    /**
     * This page needs no remote data. Every value it sends on comes from the widgets and the order
     * extra.
     */
    @Override
    public void initData() {

    }


    /**
     * These are the references that the listeners, onNextStep and the two history helpers read.
     * They are filled in assignViews after the order check.
     */
    EditText nameEt;
    EditText ageEt ;
    EditText workEt ;
    EditText heightEt ;
    EditText weightEt ;
    EditText guominEt ;
    CheckBox check_box_1_1 ;
    CheckBox check_box_1_2 ;
    CheckBox check_box_1_3 ;
    CheckBox check_box_1_4 ;
    CheckBox check_box_2_1 ;
    CheckBox check_box_2_2 ;
    CheckBox check_box_2_3 ;
    CheckBox check_box_2_4 ;
    @Override
    public void onNextStep() {
        // Each value is trimmed, so a field left blank or holding only spaces is stored as an
        // empty string rather than skipped.
        String namestr = nameEt.getText().toString().trim();
        mWenZhenBean.setName(namestr);
        String agestr = ageEt.getText().toString().trim();
        mWenZhenBean.setAge(agestr);
        String workstr = workEt.getText().toString().trim();
        mWenZhenBean.setProfessional(workstr);
        String heightstr = heightEt.getText().toString().trim();
        mWenZhenBean.setHeight(heightstr);
        String weightstr = weightEt.getText().toString().trim();
        mWenZhenBean.setWeight(weightstr);
        String guominstr = guominEt.getText().toString().trim();
        mWenZhenBean.setAllergy(guominstr);

        // Each history value is the label text of the ticked box in its group, or an empty string
        // when none is ticked.
        mWenZhenBean.setMedical_history(getMedical_historyStr());
        mWenZhenBean.setLife_history(getLife_historyStr());
        // This is the id read from the OrderBean extra in assignViews.
        mWenZhenBean.setOrder_id(orderId);

        // Starts the next page through the inherited startActivity(Class) helper, only after every
        // field above has been written to mWenZhenBean.
        startActivity(Step2Activity.class);
    }

    /**
     * Checks 1_1 to 1_4 in order and returns the label of the first ticked box, or an empty string
     * if none is ticked. Because the listeners allow one ticked box at most, the order only
     * decides ties that those listeners already prevent. Example: if only 1_3 is ticked, its
     * displayed text is returned.
     */
    private String getMedical_historyStr() {
        String medical = "";
        if(check_box_1_1.isChecked()){
            medical = check_box_1_1.getText().toString();
        }else if(check_box_1_2.isChecked()){
            medical = check_box_1_2.getText().toString();
        }else if(check_box_1_3.isChecked()){
            medical = check_box_1_3.getText().toString();
        }else if(check_box_1_4.isChecked()){
            medical = check_box_1_4.getText().toString();
        }
        return medical ;
    }

    /**
     * Works like getMedical_historyStr, but over the second group, 2_1 to 2_4.
     */
    private String getLife_historyStr() {
        String life = "";
        if(check_box_2_1.isChecked()){
            life = check_box_2_1.getText().toString();
        }else if(check_box_2_2.isChecked()){
            life = check_box_2_2.getText().toString();
        }else if(check_box_2_3.isChecked()){
            life = check_box_2_3.getText().toString();
        }else if(check_box_2_4.isChecked()){
            life = check_box_2_4.getText().toString();
        }
        return life ;
    }


    /**
     * This page has no clicks of its own to handle.
     */
    @Override
    public void onClickEvent(View v) {

    }

    /**
     * Step2Activity returns the same fixed title string.
     */
    @Override
    public String getTitleStr() {
        return "看中医问诊单";
    }





}
