/*
 * Collects the next questionnaire step: six single-choice groups with four buttons each, plus a
 * free-text supplement field. initView sets the layout, binds every control and attaches a change
 * listener to each group. onNextStep turns each group's checked button into its label text through
 * one getter per group, adds the trimmed free text, writes all seven values into the inherited
 * mWenZhenBean and then launches Step7Activity. A group with no selection is stored as an empty
 * string, not null.
 */
package com.braravik.zhongyibd.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.braravik.zhongyibd.R;

public class Step6Activity extends BaseStepActivity {
    /**
     * Each group has four buttons. The group fields are used only to attach listeners, while the
     * getters query the buttons one by one; a fifth option would need a field, a lookup and a
     * branch in the matching getter.
     */
    RadioGroup shese_rg;
    RadioButton shese_rb1;
    RadioButton shese_rb2;
    RadioButton shese_rb3;
    RadioButton shese_rb4;
    RadioGroup shezhi_rg;
    RadioButton shezhi_rb1;
    RadioButton shezhi_rb2;
    RadioButton shezhi_rb3;
    RadioButton shezhi_rb4;
    RadioGroup mianse_rg;
    RadioButton mianse_rb1;
    RadioButton mianse_rb2;
    RadioButton mianse_rb3;
    RadioButton mianse_rb4;
    RadioGroup shengyin_rg;
    RadioButton shengyin_rb1;
    RadioButton shengyin_rb2;
    RadioButton shengyin_rb3;
    RadioButton shengyin_rb4;
    RadioGroup yuyan_rg;
    RadioButton yuyan_rb1;
    RadioButton yuyan_rb2;
    RadioButton yuyan_rb3;
    RadioButton yuyan_rb4;
    RadioGroup huxi_rg;
    RadioButton huxi_rb1;
    RadioButton huxi_rb2;
    RadioButton huxi_rb3;
    RadioButton huxi_rb4;
    /**
     * Free-text field whose trimmed content becomes the hear_supplement value.
     */
    EditText buchongEt;

    @Override
    public void initView() {
        // The layout must be set before the lookups; an id missing from activity_step6 makes
        // findViewById return null, and the setOnCheckedChangeListener calls below would throw
        // NullPointerException.
        setContentView(R.layout.activity_step6);
        // Each cast must match the control type declared in the layout, or a ClassCastException is
        // thrown here.
        buchongEt = (EditText) findViewById(R.id.buchong);
        shese_rg = (RadioGroup) findViewById(R.id.shese_rg);
        shese_rb1 = (RadioButton) findViewById(R.id.shese_rb1);
        shese_rb2 = (RadioButton) findViewById(R.id.shese_rb2);
        shese_rb3 = (RadioButton) findViewById(R.id.shese_rb3);
        shese_rb4 = (RadioButton) findViewById(R.id.shese_rb4);
        shezhi_rg = (RadioGroup) findViewById(R.id.shezhi_rg);
        shezhi_rb1 = (RadioButton) findViewById(R.id.shezhi_rb1);
        shezhi_rb2 = (RadioButton) findViewById(R.id.shezhi_rb2);
        shezhi_rb3 = (RadioButton) findViewById(R.id.shezhi_rb3);
        shezhi_rb4 = (RadioButton) findViewById(R.id.shezhi_rb4);
        mianse_rg = (RadioGroup) findViewById(R.id.mianse_rg);
        mianse_rb1 = (RadioButton) findViewById(R.id.mianse_rb1);
        mianse_rb2 = (RadioButton) findViewById(R.id.mianse_rb2);
        mianse_rb3 = (RadioButton) findViewById(R.id.mianse_rb3);
        mianse_rb4 = (RadioButton) findViewById(R.id.mianse_rb4);
        shengyin_rg = (RadioGroup) findViewById(R.id.shengyin_rg);
        shengyin_rb1 = (RadioButton) findViewById(R.id.shengyin_rb1);
        shengyin_rb2 = (RadioButton) findViewById(R.id.shengyin_rb2);
        shengyin_rb3 = (RadioButton) findViewById(R.id.shengyin_rb3);
        shengyin_rb4 = (RadioButton) findViewById(R.id.shengyin_rb4);
        yuyan_rg = (RadioGroup) findViewById(R.id.yuyan_rg);
        yuyan_rb1 = (RadioButton) findViewById(R.id.yuyan_rb1);
        yuyan_rb2 = (RadioButton) findViewById(R.id.yuyan_rb2);
        yuyan_rb3 = (RadioButton) findViewById(R.id.yuyan_rb3);
        yuyan_rb4 = (RadioButton) findViewById(R.id.yuyan_rb4);
        huxi_rg = (RadioGroup) findViewById(R.id.huxi_rg);
        huxi_rb1 = (RadioButton) findViewById(R.id.huxi_rb1);
        huxi_rb2 = (RadioButton) findViewById(R.id.huxi_rb2);
        huxi_rb3 = (RadioButton) findViewById(R.id.huxi_rb3);
        huxi_rb4 = (RadioButton) findViewById(R.id.huxi_rb4);
        // checkedId is the id of the newly checked button, compared against each button's getId();
        // the getters below read isChecked themselves and do not depend on these listeners.
        shese_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == shese_rb1.getId()) {

                } else if (checkedId == shese_rb2.getId()) {

                } else if (checkedId == shese_rb3.getId()) {

                }
            }
        });

        // Same listener shape for the shezhi group.
        shezhi_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == shezhi_rb1.getId()) {

                } else if (checkedId == shezhi_rb2.getId()) {

                } else if (checkedId == shezhi_rb3.getId()) {

                }
            }
        });
        mianse_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == mianse_rb1.getId()) {

                } else if (checkedId == mianse_rb2.getId()) {

                } else if (checkedId == mianse_rb3.getId()) {

                }
            }
        });
        shengyin_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == shengyin_rb1.getId()) {

                } else if (checkedId == shengyin_rb2.getId()) {

                } else if (checkedId == shengyin_rb3.getId()) {

                }
            }
        });
        yuyan_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == yuyan_rb1.getId()) {

                } else if (checkedId == yuyan_rb2.getId()) {

                } else if (checkedId == yuyan_rb3.getId()) {

                }
            }
        });
        huxi_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == huxi_rb1.getId()) {

                } else if (checkedId == huxi_rb2.getId()) {

                } else if (checkedId == huxi_rb3.getId()) {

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
    public String getTitleStr() {
        // Same title literal as Step5Activity.
        return "看中医问诊单";
    }

    @Override
    public void onNextStep() {
        // Setter order does not matter because each reads an independent group; all are set before
        // startActivity, so the bean holds this step's answers when Step7Activity is launched.
        mWenZhenBean.setInspection_color(getInspection_colorStr());
        mWenZhenBean.setInspection_tongue(getInspection_tongueStr());
        mWenZhenBean.setInspection_face(getInspection_faceStr());
        mWenZhenBean.setHear_voice(getHear_voiceStr());
        mWenZhenBean.setHear_language(getHear_languageStr());
        mWenZhenBean.setHear_breathing(getHear_breathingStr());
        // trim() strips leading and trailing whitespace, so an entry of only spaces is stored as
        // an empty string, and text such as "  abc " is stored as "abc".
        String buchongStr = buchongEt.getText().toString().trim();
        mWenZhenBean.setHear_supplement(buchongStr);
        startActivity(Step7Activity.class);
    }

    /**
     * Scans rb1 to rb4 in order and returns the first checked label. For example, with only
     * shese_rb3 checked, rb1 and rb2 fail, rb3 matches and its text is returned; with none checked
     * the method returns "".
     */
    private String getInspection_colorStr() {
        String medical = "";
        if (shese_rb1.isChecked()) {
            medical = shese_rb1.getText().toString();
        } else if (shese_rb2.isChecked()) {
            medical = shese_rb2.getText().toString();
        } else if (shese_rb3.isChecked()) {
            medical = shese_rb3.getText().toString();
        } else if (shese_rb4.isChecked()) {
            medical = shese_rb4.getText().toString();
        }
        return medical;
    }

    /**
     * Same four-way scan over the shezhi buttons, stored through setInspection_tongue.
     */
    private String getInspection_tongueStr() {
        String medical = "";
        if (shezhi_rb1.isChecked()) {
            medical = shezhi_rb1.getText().toString();
        } else if (shezhi_rb2.isChecked()) {
            medical = shezhi_rb2.getText().toString();
        } else if (shezhi_rb3.isChecked()) {
            medical = shezhi_rb3.getText().toString();
        } else if (shezhi_rb4.isChecked()) {
            medical = shezhi_rb4.getText().toString();
        }
        return medical;
    }

    /**
     * Same four-way scan over the mianse buttons, stored through setInspection_face.
     */
    private String getInspection_faceStr() {
        String medical = "";
        if (mianse_rb1.isChecked()) {
            medical = mianse_rb1.getText().toString();
        } else if (mianse_rb2.isChecked()) {
            medical = mianse_rb2.getText().toString();
        } else if (mianse_rb3.isChecked()) {
            medical = mianse_rb3.getText().toString();
        } else if (mianse_rb4.isChecked()) {
            medical = mianse_rb4.getText().toString();
        }
        return medical;
    }

    /**
     * Same four-way scan over the shengyin buttons, stored through setHear_voice.
     */
    private String getHear_voiceStr() {
        String medical = "";
        if (shengyin_rb1.isChecked()) {
            medical = shengyin_rb1.getText().toString();
        } else if (shengyin_rb2.isChecked()) {
            medical = shengyin_rb2.getText().toString();
        } else if (shengyin_rb3.isChecked()) {
            medical = shengyin_rb3.getText().toString();
        } else if (shengyin_rb4.isChecked()) {
            medical = shengyin_rb4.getText().toString();
        }
        return medical;
    }

    /**
     * Same four-way scan over the yuyan buttons, stored through setHear_language.
     */
    private String getHear_languageStr() {
        String medical = "";
        if (yuyan_rb1.isChecked()) {
            medical = yuyan_rb1.getText().toString();
        } else if (yuyan_rb2.isChecked()) {
            medical = yuyan_rb2.getText().toString();
        } else if (yuyan_rb3.isChecked()) {
            medical = yuyan_rb3.getText().toString();
        } else if (yuyan_rb4.isChecked()) {
            medical = yuyan_rb4.getText().toString();
        }
        return medical;
    }

    /**
     * Same four-way scan over the huxi buttons, stored through setHear_breathing; none checked
     * gives "".
     */
    private String getHear_breathingStr() {
        String medical = "";
        if (huxi_rb1.isChecked()) {
            medical = huxi_rb1.getText().toString();
        } else if (huxi_rb2.isChecked()) {
            medical = huxi_rb2.getText().toString();
        } else if (huxi_rb3.isChecked()) {
            medical = huxi_rb3.getText().toString();
        } else if (huxi_rb4.isChecked()) {
            medical = huxi_rb4.getText().toString();
        }
        return medical;
    }
}
