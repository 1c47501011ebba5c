/*
 * Collects six single-choice answers, each from a group of three CheckBoxes, and writes the label
 * of the chosen box into mWenZhenBean before starting Step9Activity. initView binds the eighteen
 * boxes and gives every box a listener that clears the other two boxes in its group when it
 * becomes checked. Each group therefore acts like a radio group that can still be left with
 * nothing checked. onNextStep reads each group through one of six getters, which return the
 * checked box's text or an empty string. The boxes are the only state the listeners and getters
 * share.
 */
package com.braravik.zhongyibd.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.braravik.zhongyibd.R;

public class Step8Activity extends BaseStepActivity {

    /**
     * Each line is one group of three mutually exclusive boxes. The prefix ties the group to one
     * getter and one mWenZhenBean setter in onNextStep. The fields are null until initView assigns
     * them.
     */
    CheckBox xinmai_rb1, xinmai_rb2, xinmai_rb3;
    CheckBox ganmai_rb1, ganmai_rb2, ganmai_rb3;
    CheckBox shenmai_rb1, shenmai_rb2, shenmai_rb3;
    CheckBox pimai_rb1, pimai_rb2, pimai_rb3;
    CheckBox feimai_rb1, feimai_rb2, feimai_rb3;
    CheckBox mingmai_rb1, mingmai_rb2, mingmai_rb3;

    @Override
    public void initView() {
        // The layout must be set before the lookups below because findViewById searches the
        // content view. Every id here must exist in activity_step8, or the field stays null and
        // attaching its listener throws.
        setContentView(R.layout.activity_step8);
        // All eighteen lookups finish before any listener is attached. Each listener reads its
        // sibling fields when it fires, not when it is created, so those fields must already be
        // assigned.
        xinmai_rb1 = (CheckBox) findViewById(R.id.xinmai_rb1);
        xinmai_rb2 = (CheckBox) findViewById(R.id.xinmai_rb2);
        xinmai_rb3 = (CheckBox) findViewById(R.id.xinmai_rb3);

        ganmai_rb1 = (CheckBox) findViewById(R.id.ganmai_rb1);
        ganmai_rb2 = (CheckBox) findViewById(R.id.ganmai_rb2);
        ganmai_rb3 = (CheckBox) findViewById(R.id.ganmai_rb3);

        shenmai_rb1 = (CheckBox) findViewById(R.id.shenmai_rb1);
        shenmai_rb2 = (CheckBox) findViewById(R.id.shenmai_rb2);
        shenmai_rb3 = (CheckBox) findViewById(R.id.shenmai_rb3);

        pimai_rb1 = (CheckBox) findViewById(R.id.pimai_rb1);
        pimai_rb2 = (CheckBox) findViewById(R.id.pimai_rb2);
        pimai_rb3 = (CheckBox) findViewById(R.id.pimai_rb3);

        feimai_rb1 = (CheckBox) findViewById(R.id.feimai_rb1);
        feimai_rb2 = (CheckBox) findViewById(R.id.feimai_rb2);
        feimai_rb3 = (CheckBox) findViewById(R.id.feimai_rb3);

        mingmai_rb1 = (CheckBox) findViewById(R.id.mingmai_rb1);
        mingmai_rb2 = (CheckBox) findViewById(R.id.mingmai_rb2);
        mingmai_rb3 = (CheckBox) findViewById(R.id.mingmai_rb3);
        // This listener pattern is used for all eighteen boxes: only a change to checked does
        // anything, and it clears the two siblings. Clearing a sibling fires that sibling's
        // listener with isChecked false, which returns at once, so the calls never loop. Example:
        // with rb2 checked, tapping rb1 runs this listener, which sets rb2 and rb3 to false and
        // leaves only rb1 checked. Tapping a checked box again unchecks it and changes nothing
        // else.
        xinmai_rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    xinmai_rb2.setChecked(false);
                    xinmai_rb3.setChecked(false);
                }
            }
        });
        // Same rule for the second box, which clears the first and third.
        xinmai_rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    xinmai_rb1.setChecked(false);
                    xinmai_rb3.setChecked(false);
                }
            }
        });

        xinmai_rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    xinmai_rb2.setChecked(false);
                    xinmai_rb1.setChecked(false);
                }
            }
        });

        // The ganmai group repeats the pattern. Its boxes clear only each other and never touch
        // another group, so the six answers stay independent.
        ganmai_rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ganmai_rb2.setChecked(false);
                    ganmai_rb3.setChecked(false);
                }
            }
        });

        ganmai_rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ganmai_rb1.setChecked(false);
                    ganmai_rb3.setChecked(false);
                }
            }
        });

        ganmai_rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ganmai_rb1.setChecked(false);
                    ganmai_rb2.setChecked(false);
                }
            }
        });

        // The shenmai group is read later by getRenalStr.
        shenmai_rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shenmai_rb2.setChecked(false);
                    shenmai_rb3.setChecked(false);
                }
            }
        });
        shenmai_rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shenmai_rb1.setChecked(false);
                    shenmai_rb3.setChecked(false);
                }
            }
        });
        shenmai_rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shenmai_rb1.setChecked(false);
                    shenmai_rb2.setChecked(false);
                }
            }
        });

        // The pimai group is read later by getSpleenStr.
        pimai_rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pimai_rb2.setChecked(false);
                    pimai_rb3.setChecked(false);
                }
            }
        });
        pimai_rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pimai_rb1.setChecked(false);
                    pimai_rb3.setChecked(false);
                }
            }
        });

        pimai_rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pimai_rb1.setChecked(false);
                    pimai_rb2.setChecked(false);
                }
            }
        });

        // The feimai group is read later by getLungStr.
        feimai_rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    feimai_rb2.setChecked(false);
                    feimai_rb3.setChecked(false);
                }
            }
        });
        feimai_rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    feimai_rb1.setChecked(false);
                    feimai_rb3.setChecked(false);
                }
            }
        });

        feimai_rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    feimai_rb2.setChecked(false);
                    feimai_rb1.setChecked(false);
                }
            }
        });

        // The mingmai group is read later by getLifeStr.
        mingmai_rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mingmai_rb2.setChecked(false);
                    mingmai_rb3.setChecked(false);
                }
            }
        });
        mingmai_rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mingmai_rb1.setChecked(false);
                    mingmai_rb3.setChecked(false);
                }
            }
        });

        mingmai_rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mingmai_rb2.setChecked(false);
                    mingmai_rb1.setChecked(false);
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
        // Each group's chosen label, or an empty string when nothing is chosen, goes into its own
        // field. This is the only place that pairs each prefix with a field. All six setters run
        // before startActivity, so the bean is filled in before the next screen is requested.
        mWenZhenBean.setHeart(getHeartStr());
        mWenZhenBean.setLiver(getLiverStr());
        mWenZhenBean.setRenal(getRenalStr());
        mWenZhenBean.setSpleen(getSpleenStr());
        mWenZhenBean.setLung(getLungStr());
        mWenZhenBean.setLife(getLifeStr());

        startActivity(Step9Activity.class);
    }

    /**
     * Tests the boxes in the order rb1, rb2, rb3 and returns the label of the first checked one,
     * so rb1 would win if several were checked; the listeners normally keep at most one checked.
     * The value is the box's displayed text, so changing that text in the layout changes what is
     * stored. Returns "" when no box is checked.
     */
    private String getHeartStr() {
        String medical = "";
        if (xinmai_rb1.isChecked()) {
            medical = xinmai_rb1.getText().toString();
        } else if (xinmai_rb2.isChecked()) {
            medical = xinmai_rb2.getText().toString();
        } else if (xinmai_rb3.isChecked()) {
            medical = xinmai_rb3.getText().toString();
        }
        return medical;
    }

    /**
     * Same first-checked rule for the ganmai group; the result goes to setLiver.
     */
    private String getLiverStr() {
        String medical = "";
        if (ganmai_rb1.isChecked()) {
            medical = ganmai_rb1.getText().toString();
        } else if (ganmai_rb2.isChecked()) {
            medical = ganmai_rb2.getText().toString();
        } else if (ganmai_rb3.isChecked()) {
            medical = ganmai_rb3.getText().toString();
        }
        return medical;
    }

    /**
     * Same rule for the shenmai group; the result goes to setRenal, with an empty string when
     * nothing is chosen.
     */
    private String getRenalStr() {
        String medical = "";
        if (shenmai_rb1.isChecked()) {
            medical = shenmai_rb1.getText().toString();
        } else if (shenmai_rb2.isChecked()) {
            medical = shenmai_rb2.getText().toString();
        } else if (shenmai_rb3.isChecked()) {
            medical = shenmai_rb3.getText().toString();
        }
        return medical;
    }

    /**
     * Same rule for the pimai group; the result goes to setSpleen.
     */
    private String getSpleenStr() {
        String medical = "";
        if (pimai_rb1.isChecked()) {
            medical = pimai_rb1.getText().toString();
        } else if (pimai_rb2.isChecked()) {
            medical = pimai_rb2.getText().toString();
        } else if (pimai_rb3.isChecked()) {
            medical = pimai_rb3.getText().toString();
        }
        return medical;
    }

    /**
     * Same rule for the feimai group; the result goes to setLung.
     */
    private String getLungStr() {
        String medical = "";
        if (feimai_rb1.isChecked()) {
            medical = feimai_rb1.getText().toString();
        } else if (feimai_rb2.isChecked()) {
            medical = feimai_rb2.getText().toString();
        } else if (feimai_rb3.isChecked()) {
            medical = feimai_rb3.getText().toString();
        }
        return medical;
    }

    /**
     * Same rule for the mingmai group; the result goes to setLife.
     */
    private String getLifeStr() {
        String medical = "";
        if (mingmai_rb1.isChecked()) {
            medical = mingmai_rb1.getText().toString();
        } else if (mingmai_rb2.isChecked()) {
            medical = mingmai_rb2.getText().toString();
        } else if (mingmai_rb3.isChecked()) {
            medical = mingmai_rb3.getText().toString();
        }
        return medical;
    }

    @Override
    public String getTitleStr() {
        // Returns the same fixed title string as Step9Activity.
        return "看中医问诊单";
    }
}
