/*
 * Groups three nested value holders, TizhengEntity, WenzhenEntity and YizhuEntity, under one outer
 * object, and WenzhenEntity holds a further RentiEntity, so a full record is a tree three levels
 * deep. Every class only stores and returns Strings or child references through setters and
 * getters, with no checks or derived values. The outer type and all four nested types implement
 * Serializable. Java serialization needs this because it walks every non-transient field and
 * throws NotSerializableException on a child that is not serializable. A reader navigates
 * top-down, for example getWenzhen().getRenti(), and each step can return null if the matching
 * setter was never called.
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;

public class NewBingliBean implements Serializable{
    /**
     * The three children start null because the outer object does not create them, so whoever
     * builds a record must set each one, and a reader must null-check before reaching into a
     * child.
     */
    private TizhengEntity tizheng;
    private WenzhenEntity wenzhen;
    private YizhuEntity yizhu;

    /**
     * Stores the reference it is given, not a copy, so later changes to the passed entity also
     * change what this record returns.
     */
    public void setTizheng(TizhengEntity tizheng) {
        this.tizheng = tizheng;
    }

    public void setWenzhen(WenzhenEntity wenzhen) {
        this.wenzhen = wenzhen;
    }

    public void setYizhu(YizhuEntity yizhu) {
        this.yizhu = yizhu;
    }

    /**
     * Returns the same instance that was set, which allows in-place edits of the child through
     * this getter.
     */
    public TizhengEntity getTizheng() {
        return tizheng;
    }

    public WenzhenEntity getWenzhen() {
        return wenzhen;
    }

    public YizhuEntity getYizhu() {
        return yizhu;
    }

    /**
     * Declared static so it can be created without an outer NewBingliBean, and so serializing it
     * does not pull in a hidden reference to an enclosing object, as a non-static inner class
     * would.
     */
    public static class TizhengEntity implements Serializable{
        /**
         * All twenty fields are Strings, including age, height and weight, so numbers are kept as
         * text in whatever unit or format was supplied and must be parsed by the caller.
         */
        private String name;
        private String gender;
        private String age;
        private String height;
        private String weight;
        private String constitution;
        /**
         * The visits_ fields and the unprefixed ones (mood, sleep, since_morning, situation) sit
         * in one flat list, and the class imposes no grouping or required order on them.
         */
        private String visits_water;
        private String visits_try;
        private String visits_mouth_feel;
        private String visits_appetite;
        private String mood;
        private String sleep;
        private String since_morning;
        private String situation;
        private String visits_bianci;
        private String visits_bianzhi;
        private String visits_paigan;
        private String visits_output;
        private String visits_time;
        private String visits_feel;

        /**
         * Each setter assigns unconditionally, so passing null clears a previously stored value.
         */
        public void setName(String name) {
            this.name = name;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setConstitution(String constitution) {
            this.constitution = constitution;
        }

        public void setVisits_water(String visits_water) {
            this.visits_water = visits_water;
        }

        public void setVisits_try(String visits_try) {
            this.visits_try = visits_try;
        }

        public void setVisits_mouth_feel(String visits_mouth_feel) {
            this.visits_mouth_feel = visits_mouth_feel;
        }

        public void setVisits_appetite(String visits_appetite) {
            this.visits_appetite = visits_appetite;
        }

        public void setMood(String mood) {
            this.mood = mood;
        }

        public void setSleep(String sleep) {
            this.sleep = sleep;
        }

        public void setSince_morning(String since_morning) {
            this.since_morning = since_morning;
        }

        public void setSituation(String situation) {
            this.situation = situation;
        }

        public void setVisits_bianci(String visits_bianci) {
            this.visits_bianci = visits_bianci;
        }

        public void setVisits_bianzhi(String visits_bianzhi) {
            this.visits_bianzhi = visits_bianzhi;
        }

        public void setVisits_paigan(String visits_paigan) {
            this.visits_paigan = visits_paigan;
        }

        public void setVisits_output(String visits_output) {
            this.visits_output = visits_output;
        }

        public void setVisits_time(String visits_time) {
            this.visits_time = visits_time;
        }

        public void setVisits_feel(String visits_feel) {
            this.visits_feel = visits_feel;
        }

        /**
         * Getters return the stored String directly, and null here cannot tell a setter that was
         * never called from one that was called with null.
         */
        public String getName() {
            return name;
        }

        public String getGender() {
            return gender;
        }

        public String getAge() {
            return age;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getConstitution() {
            return constitution;
        }

        public String getVisits_water() {
            return visits_water;
        }

        public String getVisits_try() {
            return visits_try;
        }

        public String getVisits_mouth_feel() {
            return visits_mouth_feel;
        }

        public String getVisits_appetite() {
            return visits_appetite;
        }

        public String getMood() {
            return mood;
        }

        public String getSleep() {
            return sleep;
        }

        public String getSince_morning() {
            return since_morning;
        }

        public String getSituation() {
            return situation;
        }

        public String getVisits_bianci() {
            return visits_bianci;
        }

        public String getVisits_bianzhi() {
            return visits_bianzhi;
        }

        public String getVisits_paigan() {
            return visits_paigan;
        }

        public String getVisits_output() {
            return visits_output;
        }

        public String getVisits_time() {
            return visits_time;
        }

        public String getVisits_feel() {
            return visits_feel;
        }
    }

    /**
     * Static for the same reason as TizhengEntity. It mixes twelve String fields with one nested
     * RentiEntity, which makes it the only branch of the record with a third level.
     */
    public static class WenzhenEntity implements Serializable{
        /**
         * The inspection_ and hear_ fields are grouped by prefix only, and nothing requires them
         * to be set together.
         */
        private String inspection_color;
        private String inspection_tongue;
        private String inspection_face;
        private String hear_voice;
        private String hear_language;
        private String hear_breathing;
        private String heart;
        private String liver;
        private String renal;
        private String spleen;
        private String lung;
        private String life;
        /**
         * Starts null like the outer children, so a reader must check getRenti() before using it.
         */
        private RentiEntity renti;

        public void setInspection_color(String inspection_color) {
            this.inspection_color = inspection_color;
        }

        public void setInspection_tongue(String inspection_tongue) {
            this.inspection_tongue = inspection_tongue;
        }

        public void setInspection_face(String inspection_face) {
            this.inspection_face = inspection_face;
        }

        public void setHear_voice(String hear_voice) {
            this.hear_voice = hear_voice;
        }

        public void setHear_language(String hear_language) {
            this.hear_language = hear_language;
        }

        public void setHear_breathing(String hear_breathing) {
            this.hear_breathing = hear_breathing;
        }

        public void setHeart(String heart) {
            this.heart = heart;
        }

        public void setLiver(String liver) {
            this.liver = liver;
        }

        public void setRenal(String renal) {
            this.renal = renal;
        }

        public void setSpleen(String spleen) {
            this.spleen = spleen;
        }

        public void setLung(String lung) {
            this.lung = lung;
        }

        public void setLife(String life) {
            this.life = life;
        }

        /**
         * Keeps the passed RentiEntity reference, so if a caller reuses one instance across
         * records, an edit made through one record shows in the other.
         */
        public void setRenti(RentiEntity renti) {
            this.renti = renti;
        }

        public String getInspection_color() {
            return inspection_color;
        }

        public String getInspection_tongue() {
            return inspection_tongue;
        }

        public String getInspection_face() {
            return inspection_face;
        }

        public String getHear_voice() {
            return hear_voice;
        }

        public String getHear_language() {
            return hear_language;
        }

        public String getHear_breathing() {
            return hear_breathing;
        }

        public String getHeart() {
            return heart;
        }

        public String getLiver() {
            return liver;
        }

        public String getRenal() {
            return renal;
        }

        public String getSpleen() {
            return spleen;
        }

        public String getLung() {
            return lung;
        }

        public String getLife() {
            return life;
        }

        public RentiEntity getRenti() {
            return renti;
        }

        /**
         * Nested static at both levels, so it can be built as new
         * NewBingliBean.WenzhenEntity.RentiEntity() without any enclosing instance. Its seven
         * String fields only hold what the setters receive.
         */
        public static class RentiEntity implements Serializable{
            private String xiajiao;
            private String zhongjiao;
            private String shangjiao;
            private String quanshen;
            private String toujing;
            private String jizhui;
            private String sizhi;

            public void setXiajiao(String xiajiao) {
                this.xiajiao = xiajiao;
            }

            public void setZhongjiao(String zhongjiao) {
                this.zhongjiao = zhongjiao;
            }

            public void setShangjiao(String shangjiao) {
                this.shangjiao = shangjiao;
            }

            public void setQuanshen(String quanshen) {
                this.quanshen = quanshen;
            }

            public void setToujing(String toujing) {
                this.toujing = toujing;
            }

            public void setJizhui(String jizhui) {
                this.jizhui = jizhui;
            }

            public void setSizhi(String sizhi) {
                this.sizhi = sizhi;
            }

            /**
             * Returns whatever was last set, or null if nothing was.
             */
            public String getXiajiao() {
                return xiajiao;
            }

            public String getZhongjiao() {
                return zhongjiao;
            }

            public String getShangjiao() {
                return shangjiao;
            }

            public String getQuanshen() {
                return quanshen;
            }

            public String getToujing() {
                return toujing;
            }

            public String getJizhui() {
                return jizhui;
            }

            public String getSizhi() {
                return sizhi;
            }
        }
    }

    /**
     * Static like its siblings. Its nine fields repeat the describe, analysis and advice trio in
     * _txt, _recording and _pic form that BingliDetailBean also carries, but the two types are
     * unrelated in code, so copying between them has to be done field by field.
     */
    public static class YizhuEntity implements Serializable{
        /**
         * Fields are declared in analysis, describe, advice order, unlike BingliDetailBean, and
         * declaration order has no effect on how the accessors behave.
         */
        private String analysis_txt;
        private String analysis_recording;
        private String analysis_pic;
        private String describe_txt;
        private String describe_recording;
        private String describe_pic;
        private String advice_txt;
        private String advice_recording;
        private String advice_pic;

        /**
         * Setters only store references and never check that a recording or pic value accompanies
         * the text.
         */
        public void setAnalysis_txt(String analysis_txt) {
            this.analysis_txt = analysis_txt;
        }

        public void setAnalysis_recording(String analysis_recording) {
            this.analysis_recording = analysis_recording;
        }

        public void setAnalysis_pic(String analysis_pic) {
            this.analysis_pic = analysis_pic;
        }

        public void setDescribe_txt(String describe_txt) {
            this.describe_txt = describe_txt;
        }

        public void setDescribe_recording(String describe_recording) {
            this.describe_recording = describe_recording;
        }

        public void setDescribe_pic(String describe_pic) {
            this.describe_pic = describe_pic;
        }

        public void setAdvice_txt(String advice_txt) {
            this.advice_txt = advice_txt;
        }

        public void setAdvice_recording(String advice_recording) {
            this.advice_recording = advice_recording;
        }

        public void setAdvice_pic(String advice_pic) {
            this.advice_pic = advice_pic;
        }

        public String getAnalysis_txt() {
            return analysis_txt;
        }

        public String getAnalysis_recording() {
            return analysis_recording;
        }

        public String getAnalysis_pic() {
            return analysis_pic;
        }

        public String getDescribe_txt() {
            return describe_txt;
        }

        public String getDescribe_recording() {
            return describe_recording;
        }

        public String getDescribe_pic() {
            return describe_pic;
        }

        public String getAdvice_txt() {
            return advice_txt;
        }

        public String getAdvice_recording() {
            return advice_recording;
        }

        /**
         * Like the other getters, it returns null until setAdvice_pic has been called.
         */
        public String getAdvice_pic() {
            return advice_pic;
        }
    }
}
