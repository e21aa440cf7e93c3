/*
 * Describes a profile four levels deep. The response carries result and message strings and one
 * DataBean. DataBean holds names, tel, id_number, intro and a signature image link, plus a list of
 * HospArrayBean. Each hospital entry has a name and a list of TeamBean, and each TeamBean holds a
 * team_mc and a team_position. Reading a team position therefore means walking data, then
 * hospArray, then team, and any of these may be null.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * The doctor's profile with the hospitals and teams the doctor belongs to.
 */
public class MyInfoBean {

    /**
     * result is text, so a success test compares strings rather than reading a flag.
     */
    private String result;
    private String message;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String names;
        private String tel;
        /**
         * Kept as text, so leading zeros and any non-digit characters are preserved.
         */
        private String id_number;
        private String intro;
        private String signature_url;
        /**
         * Several hospitals can be listed, each with its own team list, so the same profile can
         * carry several team_position values.
         */
        private List<HospArrayBean> hospArray;

        public String getNames() {
            return names;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getId_number() {
            return id_number;
        }

        public void setId_number(String id_number) {
            this.id_number = id_number;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getSignature_url() {
            return signature_url;
        }

        public void setSignature_url(String signature_url) {
            this.signature_url = signature_url;
        }

        public List<HospArrayBean> getHospArray() {
            return hospArray;
        }

        public void setHospArray(List<HospArrayBean> hospArray) {
            this.hospArray = hospArray;
        }

        public static class HospArrayBean {

            private String hosp_name;
            private List<TeamBean> team;

            public String getHosp_name() {
                return hosp_name;
            }

            public void setHosp_name(String hosp_name) {
                this.hosp_name = hosp_name;
            }

            public List<TeamBean> getTeam() {
                return team;
            }

            public void setTeam(List<TeamBean> team) {
                this.team = team;
            }

            public static class TeamBean {

                private String team_mc;
                /**
                 * team_position is a free string; no set of allowed values is enforced here.
                 */
                private String team_position;

                public String getTeam_mc() {
                    return team_mc;
                }

                public void setTeam_mc(String team_mc) {
                    this.team_mc = team_mc;
                }

                public String getTeam_position() {
                    return team_position;
                }

                public void setTeam_position(String team_position) {
                    this.team_position = team_position;
                }
            }
        }
    }
}
