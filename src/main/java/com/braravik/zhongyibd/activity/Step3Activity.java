/*
 * Collects the third questionnaire screen's answers and hands them on to the next screen. initView
 * sets the layout, looks up every button and wires listeners so that the kougan, kouzhong and
 * shiyu check boxes act as single-choice groups that may still be left empty, while the water
 * answers sit in a RadioGroup. In onNextStep each get...Str helper turns its group's checked box
 * into that box's label text. The results are written onto the inherited mWenZhenBean, and only
 * then is Step4Activity started.
 */
package com.braravik.zhongyibd.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.braravik.zhongyibd.R;

public class Step3Activity extends BaseStepActivity {
    /**
     * Water question: three RadioButtons inside one RadioGroup, so the group itself lets only one
     * of them be checked at a time.
     */
    RadioGroup water_rg;
    RadioButton water_rb1;
    RadioButton water_rb2;
    RadioButton water_rb3;

    /**
     * Two-box group whose answer is stored as visits_try; the listeners in initView link the two
     * boxes.
     */
    CheckBox kougan_rb1;
    CheckBox kougan_rb2;

    /**
     * Four-box group whose answer is stored as visits_mouth_feel.
     */
    CheckBox kouzhong_rb1;
    CheckBox kouzhong_rb2;
    CheckBox kouzhong_rb3;
    CheckBox kouzhong_rb4;

    /**
     * Four-box group whose answer is stored as visits_appetite.
     */
    CheckBox shiyu_rb1;
    CheckBox shiyu_rb2;
    CheckBox shiyu_rb3;
    CheckBox shiyu_rb4;


    @Override
    public void initView() {
        // The layout has to be set before the findViewById calls, otherwise each lookup finds
        // nothing and the listener wiring below fails.
        setContentView(R.layout.activity_step3);
        water_rg = findViewById(R.id.water_rg);
        water_rb1 = findViewById(R.id.water_rb1);
        water_rb2 = findViewById(R.id.water_rb2);
        water_rb3 = findViewById(R.id.water_rb3);

        kougan_rb1 = findViewById(R.id.kougan_rb1);
        kougan_rb2 = findViewById(R.id.kougan_rb2);

        kouzhong_rb1 = findViewById(R.id.kouzhong_rb1);
        kouzhong_rb2 = findViewById(R.id.kouzhong_rb2);
        kouzhong_rb3 = findViewById(R.id.kouzhong_rb3);
        kouzhong_rb4 = findViewById(R.id.kouzhong_rb4);

        shiyu_rb1 = findViewById(R.id.shiyu_rb1);
        shiyu_rb2 = findViewById(R.id.shiyu_rb2);
        shiyu_rb3 = findViewById(R.id.shiyu_rb3);
        shiyu_rb4 = findViewById(R.id.shiyu_rb4);


        water_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == water_rb1.getId()) {
                } else if (checkedId == water_rb2.getId()) {

                } else {

                }
            }
        });

        // Plain CheckBoxes allow any mix, so each listener clears its partner when it becomes
        // checked. The partner's own listener then fires with isChecked false and does nothing, so
        // the calls do not loop. Unchecking a box clears nothing, which lets the user leave the
        // question unanswered.
        kougan_rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    kougan_rb2.setChecked(false);
                }
            }
        });

        kougan_rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    kougan_rb1.setChecked(false);
                }
            }
        });


        // Same pattern across four boxes: checking kouzhong_rb2, for example, sets rb1, rb3 and
        // rb4 to false and leaves rb2 as the only checked box.
        kouzhong_rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    kouzhong_rb2.setChecked(false);
                    kouzhong_rb3.setChecked(false);
                    kouzhong_rb4.setChecked(false);
                }
            }
        });
        kouzhong_rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    kouzhong_rb1.setChecked(false);
                    kouzhong_rb3.setChecked(false);
                    kouzhong_rb4.setChecked(false);
                }
            }
        });
        kouzhong_rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    kouzhong_rb1.setChecked(false);
                    kouzhong_rb2.setChecked(false);
                    kouzhong_rb4.setChecked(false);
                }
            }
        });
        kouzhong_rb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    kouzhong_rb1.setChecked(false);
                    kouzhong_rb2.setChecked(false);
                    kouzhong_rb3.setChecked(false);
                }
            }
        });


        // Any box added to a group must be added to every listener of that group, or two boxes
        // could end up checked together.
        shiyu_rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shiyu_rb2.setChecked(false);
                    shiyu_rb3.setChecked(false);
                    shiyu_rb4.setChecked(false);
                }
            }
        });
        shiyu_rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shiyu_rb1.setChecked(false);
                    shiyu_rb3.setChecked(false);
                    shiyu_rb4.setChecked(false);
                }
            }
        });
        shiyu_rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shiyu_rb1.setChecked(false);
                    shiyu_rb2.setChecked(false);
                    shiyu_rb4.setChecked(false);
                }
            }
        });
        shiyu_rb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shiyu_rb1.setChecked(false);
                    shiyu_rb2.setChecked(false);
                    shiyu_rb3.setChecked(false);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void onNextStep() {
        // All four answers are copied onto the bean before startActivity, so they are stored by
        // the time the next screen is launched. A group with nothing checked stores an empty
        // string.
        mWenZhenBean.setVisits_water(getVisits_waterStr());
        mWenZhenBean.setVisits_try(getVisits_tryStr());
        mWenZhenBean.setVisits_mouth_feel(getVisits_mouth_feelStr());
        mWenZhenBean.setVisits_appetite(getVisits_appetiteStr());
        startActivity(Step4Activity.class);
    }

    /**
     * Checks the buttons in order and returns the label of the first checked one, or an empty
     * string if none is checked; with water_rb2 checked, the result is water_rb2's text.
     */
    private String getVisits_waterStr() {
        String medical = "";
        if (water_rb1.isChecked()) {
            medical = water_rb1.getText().toString();
        } else if (water_rb2.isChecked()) {
            medical = water_rb2.getText().toString();
        } else if (water_rb3.isChecked()) {
            medical = water_rb3.getText().toString();
        }
        return medical;
    }

    /**
     * Maps the kougan boxes to the try answer. Since the listeners let only one box be checked
     * after a user click, the else-if order decides nothing in normal use.
     */
    private String getVisits_tryStr() {
        String medical = "";
        if (kougan_rb1.isChecked()) {
            medical = kougan_rb1.getText().toString();
        } else if (kougan_rb2.isChecked()) {
            medical = kougan_rb2.getText().toString();
        }
        return medical;
    }

    /**
     * Returns the text of the first checked kouzhong box, searching rb1 to rb4, or an empty
     * string.
     */
    private String getVisits_mouth_feelStr() {
        String medical = "";
        if (kouzhong_rb1.isChecked()) {
            medical = kouzhong_rb1.getText().toString();
        } else if (kouzhong_rb2.isChecked()) {
            medical = kouzhong_rb2.getText().toString();
        } else if (kouzhong_rb3.isChecked()) {
            medical = kouzhong_rb3.getText().toString();
        } else if (kouzhong_rb4.isChecked()) {
            medical = kouzhong_rb4.getText().toString();
        }
        return medical;
    }

    /**
     * Same search over the shiyu boxes for the appetite answer.
     */
    private String getVisits_appetiteStr() {
        String medical = "";
        if (shiyu_rb1.isChecked()) {
            medical = shiyu_rb1.getText().toString();
        } else if (shiyu_rb2.isChecked()) {
            medical = shiyu_rb2.getText().toString();
        } else if (shiyu_rb3.isChecked()) {
            medical = shiyu_rb3.getText().toString();
        } else if (shiyu_rb4.isChecked()) {
            medical = shiyu_rb4.getText().toString();
        }
        return medical;
    }

    @Override
    public String getTitleStr() {
        // Returns the same title literal as Step4Activity.
        return "看中医问诊单";
    }
}
