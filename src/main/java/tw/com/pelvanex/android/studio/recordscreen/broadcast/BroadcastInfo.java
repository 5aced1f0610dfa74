/*
 * Holds a broadcast's state code and a nested Settings2 record of channel, title, age, category,
 * password, sound, quality and other options, mostly behind getters. In the code here, state,
 * settings and most Settings2 fields are never assigned, and setTwitterId and setSound are the
 * only writers. Settings2 is a non-static inner class, so each instance belongs to an enclosing
 * BroadcastInfo.
 */
package tw.com.pelvanex.android.studio.recordscreen.broadcast;

@SuppressWarnings({"SpellCheckingInspection", "UnusedDeclaration"})
public class BroadcastInfo {

    private int state;

    private Settings2 settings;

    public int getState() {
        return state;
    }

    public Settings2 getSettings() {
        return this.settings;
    }

    public class Settings2 {

        int  channelNo; // 내 채널번호
        int  watchLimit;
        String title;
        int  age;
        String category;
        String password; // 비밀번호 설정
        String extraInfo;
        String twitterId;
        int  sound; // 방속음 설정
        int  quality;
        String description; // 방속 설명



        public int getChannelNo() {
            return channelNo;
        }

        public int getWatchLimit() {
            // A stored 0 is replaced by 300 and written back into the field, so this getter
            // changes state. Any non-zero value, negative included, is returned as it is.
            if (this.watchLimit == 0) {
                this.watchLimit = 300;
            }
            return watchLimit;
        }

        public String getTitle() {
            return title;
        }

        public int getAge() {
            return age;
        }

        public String getCategory() {
            return category;
        }

        public String getPassword() {
            return password;
        }

        public String getTwitterId() {
            return twitterId;
        }

        public void setTwitterId(String twitterId) {
            this.twitterId = twitterId;
        }

        public int getSound() {
            return sound;
        }

        public void setSound(int sound) {
            this.sound = sound;
        }

        public int getQuality() {
            return quality;
        }

        public String getDescription() {
            return description;
        }

    }
}
