/*
 * Collects one step of a questionnaire: a single-choice mood group, two sleep checkboxes, a
 * single-choice group for the state since morning, and three checkboxes for the situation answer.
 * initView sets the layout, binds every control and adds listeners that keep each set of
 * checkboxes to at most one checked box. onNextStep then reads each answer as the label text of
 * the checked control and stores it in the inherited mWenZhenBean before launching Step6Activity.
 * An unanswered question is stored as an empty string.
 */
package com.braravik.zhongyibd.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.braravik.zhongyibd.R;

public class Step5Activity extends BaseStepActivity {
    /**
     * Mood controls; getMoodStr reads the three buttons directly and never uses the group's
     * checked id.
     */
    RadioGroup qingxu_rg;
    RadioButton qingxu_rb1;
    RadioButton qingxu_rb2;
    RadioButton qingxu_rb3;
    /**
     * Sleep options are plain CheckBoxes, not a RadioGroup, so the listeners below make them
     * exclusive while still letting the user clear both.
     */
    CheckBox rushui_rb1;
    CheckBox rushui_rb2;
    /**
     * Controls for the answer stored through setSince_morning, read the same way as the mood
     * buttons.
     */
    RadioGroup chenqi_rg;
    RadioButton chenqi_rb1;
    RadioButton chenqi_rb2;
    RadioButton chenqi_rb3;
    /**
     * Situation checkboxes, kept exclusive the same way as the sleep pair.
     */
    CheckBox qita_rb1;
    CheckBox qita_rb2;
    CheckBox qita_rb3;


    @Override
    public void initView() {
        // The layout has to be set before any findViewById call; a lookup of an id not in this
        // layout returns null, and the listener calls below would then throw NullPointerException.
        setContentView(R.layout.activity_step5);
        qingxu_rg = (RadioGroup) findViewById(R.id.qingxu_rg);
        qingxu_rb1 = (RadioButton) findViewById(R.id.qingxu_rb1);
        qingxu_rb2 = (RadioButton) findViewById(R.id.qingxu_rb2);
        qingxu_rb3 = (RadioButton) findViewById(R.id.qingxu_rb3);
        rushui_rb1 = (CheckBox) findViewById(R.id.rushui_rb1);
        rushui_rb2 = (CheckBox) findViewById(R.id.rushui_rb2);
        chenqi_rg = (RadioGroup) findViewById(R.id.chenqi_rg);
        chenqi_rb1 = (RadioButton) findViewById(R.id.chenqi_rb1);
        chenqi_rb2 = (RadioButton) findViewById(R.id.chenqi_rb2);
        chenqi_rb3 = (RadioButton) findViewById(R.id.chenqi_rb3);
        qita_rb1 = (CheckBox) findViewById(R.id.qita_rb1);
        qita_rb2 = (CheckBox) findViewById(R.id.qita_rb2);
        qita_rb3 = (CheckBox) findViewById(R.id.qita_rb3);
        qingxu_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == qingxu_rb1.getId()) {

                } else if (checkedId == qingxu_rb2.getId()) {

                }
            }
        });
        // Checking one sleep box unchecks the other. The setChecked(false) call fires the other
        // box's listener with isChecked false, which does nothing, so the two listeners cannot
        // loop; unchecking a box never checks its partner, so both may end up clear.
        rushui_rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rushui_rb2.setChecked(false);
                }
            }
        });
        rushui_rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rushui_rb1.setChecked(false);
                }
            }
        });
        chenqi_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == chenqi_rb1.getId()) {

                } else if (checkedId == chenqi_rb2.getId()) {

                }
            }
        });
        // Same rule for three boxes: checking any one clears the other two. For example, checking
        // qita_rb3 while qita_rb1 is on fires qita_rb1's listener with false, which does nothing,
        // leaving only qita_rb3 checked.
        qita_rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    qita_rb2.setChecked(false);
                    qita_rb3.setChecked(false);
                }
            }
        });
        qita_rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    qita_rb1.setChecked(false);
                    qita_rb3.setChecked(false);
                }
            }
        });
        qita_rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    qita_rb1.setChecked(false);
                    qita_rb2.setChecked(false);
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
        // Each answer is stored as the visible label text of the chosen control, not an index, so
        // editing a label in the layout changes the stored value. All four setters run before
        // startActivity, so the bean holds this step's answers when Step6Activity is launched.
        mWenZhenBean.setMood(getMoodStr());
        mWenZhenBean.setSleep(getSleepStr());
        mWenZhenBean.setSince_morning(getSince_morningStr());
        mWenZhenBean.setSituation(getSituationStr());
        startActivity(Step6Activity.class);
    }

    /**
     * Returns the label of the first checked button in rb1, rb2, rb3 order, or an empty string
     * when none is checked, so an unanswered question stores "" rather than null.
     */
    private String getMoodStr() {
        String medical = "";
        if (qingxu_rb1.isChecked()) {
            medical = qingxu_rb1.getText().toString();
        } else if (qingxu_rb2.isChecked()) {
            medical = qingxu_rb2.getText().toString();
        } else if (qingxu_rb3.isChecked()) {
            medical = qingxu_rb3.getText().toString();

        }
        return medical;
    }

    /**
     * The listeners keep at most one sleep box checked, so the rb1-first order only decides the
     * result if both were set by other means; with neither checked the result is "".
     */
    private String getSleepStr() {
        String medical = "";
        if (rushui_rb1.isChecked()) {
            medical = rushui_rb1.getText().toString();
        } else if (rushui_rb2.isChecked()) {
            medical = rushui_rb2.getText().toString();
        }
        return medical;
    }

    /**
     * Same scan over the three chenqi buttons; with none checked it returns "".
     */
    private String getSince_morningStr() {
        String medical = "";
        if (chenqi_rb1.isChecked()) {
            medical = chenqi_rb1.getText().toString();
        } else if (chenqi_rb2.isChecked()) {
            medical = chenqi_rb2.getText().toString();
        } else if (chenqi_rb3.isChecked()) {
            medical = chenqi_rb3.getText().toString();
        }
        return medical;
    }

    /**
     * The listeners leave at most one situation box checked, so this returns that box's label, or
     * "" when the user cleared all three.
     */
    private String getSituationStr() {
        String medical = "";
        if (qita_rb1.isChecked()) {
            medical = qita_rb1.getText().toString();
        } else if (qita_rb2.isChecked()) {
            medical = qita_rb2.getText().toString();
        } else if (qita_rb3.isChecked()) {
            medical = qita_rb3.getText().toString();
        }
        return medical;
    }

    @Override
    public String getTitleStr() {
        // Same title literal as Step6Activity, so both steps show one heading.
        return "看中医问诊单";
    }
}
