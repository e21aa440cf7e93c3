/*
 * Models a team response as three levels: the outer holder keeps one MyGroupBean under data, which
 * keeps the team's name, picture link, address and introduction plus a list of MembersBean. Every
 * value is a string, and every list getter returns the same object that was set, so edits made
 * through a getter change the stored state.
 */
package com.briverex.management.bean;

import java.util.List;

/**
 * The doctor's team and its members.
 */
public class MyGroupResponse {

    /**
     * Null until set; callers must check it before reading any team field.
     */
    private MyGroupBean data;

    public MyGroupBean getData() {
        return data;
    }

    public void setData(MyGroupBean data) {
        this.data = data;
    }

    public static class MyGroupBean {

        private String teamName;
        private String teamPic;
        private String teamAddress;
        private String teamIntroduce;
        /**
         * Member order is whatever order the list was given in; nothing here sorts or deduplicates
         * it.
         */
        private List<MembersBean> members;

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getTeamPic() {
            return teamPic;
        }

        public void setTeamPic(String teamPic) {
            this.teamPic = teamPic;
        }

        public String getTeamAddress() {
            return teamAddress;
        }

        public void setTeamAddress(String teamAddress) {
            this.teamAddress = teamAddress;
        }

        public String getTeamIntroduce() {
            return teamIntroduce;
        }

        public void setTeamIntroduce(String teamIntroduce) {
            this.teamIntroduce = teamIntroduce;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        public void setMembers(List<MembersBean> members) {
            this.members = members;
        }

        public static class MembersBean {

            private String memberName;
            private String memberJob;
            /**
             * The phone number is plain text with no format check; dialing or displaying it is
             * left to the caller.
             */
            private String memberPhone;
            private String memberPhoto;
            /**
             * lyrc is stored and returned unchanged and has no other use in this class.
             */
            private String lyrc;

            public String getMemberName() {
                return memberName;
            }

            public void setMemberName(String memberName) {
                this.memberName = memberName;
            }

            public String getMemberJob() {
                return memberJob;
            }

            public void setMemberJob(String memberJob) {
                this.memberJob = memberJob;
            }

            public String getMemberPhone() {
                return memberPhone;
            }

            public void setMemberPhone(String memberPhone) {
                this.memberPhone = memberPhone;
            }

            public String getMemberPhoto() {
                return memberPhoto;
            }

            public void setMemberPhoto(String memberPhoto) {
                this.memberPhoto = memberPhoto;
            }

            public String getLyrc() {
                return lyrc;
            }

            public void setLyrc(String lyrc) {
                this.lyrc = lyrc;
            }
        }
    }
}
