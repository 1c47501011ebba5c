/*
 * Gathers the fourth questionnaire screen's answers, six questions built from plain CheckBoxes,
 * and passes them on to Step5Activity. initView sets the layout, binds every box and gives each
 * box a listener that clears the rest of its group when the box is checked, so a user click leaves
 * at most one checked box in that group. onNextStep reads each group through its own get...Str
 * helper, which returns the checked box's label or an empty string. It then stores the six strings
 * on the inherited mWenZhenBean and starts the next step. Groups have two, three or four boxes,
 * and each helper checks the same boxes that its group's listeners link.
 */
package com.braravik.zhongyibd.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.braravik.zhongyibd.R;

public class Step4Activity extends BaseStepActivity {

    /**
     * Three-box group whose answer is saved as visits_bianci.
     */
    CheckBox bianci_rb1;
    CheckBox bianci_rb2;
    CheckBox bianci_rb3;

    /**
     * Two-box group whose answer is saved as visits_bianzhi.
     */
    CheckBox bianzhi_rb1;
    CheckBox bianzhi_rb2;

    /**
     * Four-box group whose answer is saved as visits_paigan.
     */
    CheckBox paibian_rb1;
    CheckBox paibian_rb2;
    CheckBox paibian_rb3;
    CheckBox paibian_rb4;

    /**
     * Three-box group whose answer is saved as visits_output.
     */
    CheckBox niaoliang_rb1;
    CheckBox niaoliang_rb2;
    CheckBox niaoliang_rb3;

    /**
     * Four-box group whose answer is saved as visits_time.
     */
    CheckBox niaoci_rb1;
    CheckBox niaoci_rb2;
    CheckBox niaoci_rb3;
    CheckBox niaoci_rb4;

    /**
     * Four-box group whose answer is saved as visits_feel.
     */
    CheckBox painiao_rb1;
    CheckBox painiao_rb2;
    CheckBox painiao_rb3;
    CheckBox painiao_rb4;

    @Override
    public void initView() {
        // The layout must be set before the lookups below, or findViewById finds nothing and the
        // first setOnCheckedChangeListener call fails.
        setContentView(R.layout.activity_step4);
        bianci_rb1 = findViewById(R.id.bianci_rb1);
        bianci_rb2 = findViewById(R.id.bianci_rb2);
        bianci_rb3 = findViewById(R.id.bianci_rb3);

        bianzhi_rb1 = findViewById(R.id.bianzhi_rb1);
        bianzhi_rb2 = findViewById(R.id.bianzhi_rb2);

        paibian_rb1 = findViewById(R.id.paibian_rb1);
        paibian_rb2 = findViewById(R.id.paibian_rb2);
        paibian_rb3 = findViewById(R.id.paibian_rb3);
        paibian_rb4 = findViewById(R.id.paibian_rb4);

        niaoliang_rb1 = findViewById(R.id.niaoliang_rb1);
        niaoliang_rb2 = findViewById(R.id.niaoliang_rb2);
        niaoliang_rb3 = findViewById(R.id.niaoliang_rb3);

        niaoci_rb1 = findViewById(R.id.niaoci_rb1);
        niaoci_rb2 = findViewById(R.id.niaoci_rb2);
        niaoci_rb3 = findViewById(R.id.niaoci_rb3);
        niaoci_rb4 = findViewById(R.id.niaoci_rb4);

        painiao_rb1 = findViewById(R.id.painiao_rb1);
        painiao_rb2 = findViewById(R.id.painiao_rb2);
        painiao_rb3 = findViewById(R.id.painiao_rb3);
        painiao_rb4 = findViewById(R.id.painiao_rb4);

        // Checking bianci_rb1 unchecks rb2 and rb3. Those calls re-enter their own listeners with
        // isChecked false, which return without acting, so nothing cascades. Unchecking rb1 clears
        // nothing and leaves all three boxes empty, and the helper then yields an empty string.
        bianci_rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bianci_rb2.setChecked(false);
                    bianci_rb3.setChecked(false);
                }
            }
        });
        bianci_rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bianci_rb1.setChecked(false);
                    bianci_rb3.setChecked(false);
                }
            }
        });
        // Clears rb2 before rb1; the order has no effect, since both end up unchecked either way.
        bianci_rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bianci_rb2.setChecked(false);
                    bianci_rb1.setChecked(false);
                }
            }
        });


        // Two-box group: each box only has to clear its single partner.
        bianzhi_rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bianzhi_rb2.setChecked(false);
                }
            }
        });
        bianzhi_rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bianzhi_rb1.setChecked(false);
                }
            }
        });


        // Four-box groups. Each listener clears the other three.
        paibian_rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paibian_rb2.setChecked(false);
                    paibian_rb3.setChecked(false);
                    paibian_rb4.setChecked(false);
                }
            }
        });
        paibian_rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paibian_rb1.setChecked(false);
                    paibian_rb3.setChecked(false);
                    paibian_rb4.setChecked(false);
                }
            }
        });
        paibian_rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paibian_rb1.setChecked(false);
                    paibian_rb2.setChecked(false);
                    paibian_rb4.setChecked(false);
                }
            }
        });
        paibian_rb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paibian_rb1.setChecked(false);
                    paibian_rb2.setChecked(false);
                    paibian_rb3.setChecked(false);
                }
            }
        });
        // The niaoci listeners are wired before niaoliang even though they are declared after it.
        // The order between groups does not matter, because no listener touches another group's
        // boxes.
        niaoci_rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    niaoci_rb2.setChecked(false);
                    niaoci_rb3.setChecked(false);
                    niaoci_rb4.setChecked(false);
                }
            }
        });
        niaoci_rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    niaoci_rb1.setChecked(false);
                    niaoci_rb3.setChecked(false);
                    niaoci_rb4.setChecked(false);
                }
            }
        });
        niaoci_rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    niaoci_rb1.setChecked(false);
                    niaoci_rb2.setChecked(false);
                    niaoci_rb4.setChecked(false);
                }
            }
        });
        niaoci_rb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    niaoci_rb1.setChecked(false);
                    niaoci_rb2.setChecked(false);
                    niaoci_rb3.setChecked(false);
                }
            }
        });


        // Three-box niaoliang group with the same pattern as bianci: checking rb3, for example,
        // leaves rb1 and rb2 unchecked.
        niaoliang_rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    niaoliang_rb2.setChecked(false);
                    niaoliang_rb3.setChecked(false);
                }
            }
        });
        niaoliang_rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    niaoliang_rb1.setChecked(false);
                    niaoliang_rb3.setChecked(false);
                }
            }
        });
        niaoliang_rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    niaoliang_rb2.setChecked(false);
                    niaoliang_rb1.setChecked(false);
                }
            }
        });


        // Adding a fifth painiao box would mean editing all four listeners here plus
        // getVisits_feelStr. Otherwise two answers could be checked at once, and the helper would
        // report only the first of them.
        painiao_rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    painiao_rb2.setChecked(false);
                    painiao_rb3.setChecked(false);
                    painiao_rb4.setChecked(false);
                }
            }
        });
        painiao_rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    painiao_rb1.setChecked(false);
                    painiao_rb3.setChecked(false);
                    painiao_rb4.setChecked(false);
                }
            }
        });
        painiao_rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    painiao_rb2.setChecked(false);
                    painiao_rb1.setChecked(false);
                    painiao_rb4.setChecked(false);
                }
            }
        });
        painiao_rb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    painiao_rb2.setChecked(false);
                    painiao_rb3.setChecked(false);
                    painiao_rb1.setChecked(false);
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
        // The setters run before startActivity, so the bean already holds this screen's answers
        // when Step5Activity is launched. Unanswered groups store empty strings.
        mWenZhenBean.setVisits_bianci(getVisits_bianciStr());
        mWenZhenBean.setVisits_bianzhi(getVisits_bianzhiStr());
        mWenZhenBean.setVisits_paigan(getVisits_paiganStr());
        mWenZhenBean.setVisits_output(getVisits_outputStr());
        mWenZhenBean.setVisits_time(getVisits_timeStr());
        mWenZhenBean.setVisits_feel(getVisits_feelStr());
        startActivity(Step5Activity.class);
    }

    /**
     * Tests rb1 to rb3 in order and returns the first checked label. With only bianci_rb2 checked,
     * rb1 fails, rb2 matches, and rb2's text is returned.
     */
    private String getVisits_bianciStr() {
        String medical = "";
        if (bianci_rb1.isChecked()) {
            medical = bianci_rb1.getText().toString();
        } else if (bianci_rb2.isChecked()) {
            medical = bianci_rb2.getText().toString();
        } else if (bianci_rb3.isChecked()) {
            medical = bianci_rb3.getText().toString();
        }
        return medical;
    }

    /**
     * Returns bianzhi_rb1's text, else bianzhi_rb2's text, else an empty string.
     */
    private String getVisits_bianzhiStr() {
        String medical = "";
        if (bianzhi_rb1.isChecked()) {
            medical = bianzhi_rb1.getText().toString();
        } else if (bianzhi_rb2.isChecked()) {
            medical = bianzhi_rb2.getText().toString();
        }
        return medical;
    }

    /**
     * Reads the paibian boxes, although the result is stored as visits_paigan. The first checked
     * box in rb1-to-rb4 order wins.
     */
    private String getVisits_paiganStr() {
        String medical = "";
        if (paibian_rb1.isChecked()) {
            medical = paibian_rb1.getText().toString();
        } else if (paibian_rb2.isChecked()) {
            medical = paibian_rb2.getText().toString();
        } else if (paibian_rb3.isChecked()) {
            medical = paibian_rb3.getText().toString();
        } else if (paibian_rb4.isChecked()) {
            medical = paibian_rb4.getText().toString();
        }
        return medical;
    }

    /**
     * Reads the niaoliang boxes for the output field, searching rb1 to rb3.
     */
    private String getVisits_outputStr() {
        String medical = "";
        if (niaoliang_rb1.isChecked()) {
            medical = niaoliang_rb1.getText().toString();
        } else if (niaoliang_rb2.isChecked()) {
            medical = niaoliang_rb2.getText().toString();
        } else if (niaoliang_rb3.isChecked()) {
            medical = niaoliang_rb3.getText().toString();
        }
        return medical;
    }

    /**
     * Reads the niaoci boxes for the time field, searching rb1 to rb4.
     */
    private String getVisits_timeStr() {
        String medical = "";
        if (niaoci_rb1.isChecked()) {
            medical = niaoci_rb1.getText().toString();
        } else if (niaoci_rb2.isChecked()) {
            medical = niaoci_rb2.getText().toString();
        } else if (niaoci_rb3.isChecked()) {
            medical = niaoci_rb3.getText().toString();
        } else if (niaoci_rb4.isChecked()) {
            medical = niaoci_rb4.getText().toString();
        }
        return medical;
    }

    /**
     * Reads the painiao boxes for the feel field. With none checked, the empty initial value is
     * returned unchanged.
     */
    private String getVisits_feelStr() {
        String medical = "";
        if (painiao_rb1.isChecked()) {
            medical = painiao_rb1.getText().toString();
        } else if (painiao_rb2.isChecked()) {
            medical = painiao_rb2.getText().toString();
        } else if (painiao_rb3.isChecked()) {
            medical = painiao_rb3.getText().toString();
        } else if (painiao_rb4.isChecked()) {
            medical = painiao_rb4.getText().toString();
        }
        return medical;
    }

    @Override
    public String getTitleStr() {
        // Returns the same title literal as Step3Activity.
        return "看中医问诊单";
    }
}
