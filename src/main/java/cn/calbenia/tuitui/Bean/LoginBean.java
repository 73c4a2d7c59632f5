/*
 * Holds account data: wallet id, phone number, record id, creation time and a nested states
 * object. The accessors only store and return values, so getStates gives null until setStates
 * runs.
 */
package cn.calbenia.tuitui.Bean;

public class LoginBean {

    private String walletId;
    private String phoneNumber;
    private String _id;
    private String createdAt;
    private StatesEntity states;

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setStates(StatesEntity states) {
        this.states = states;
    }

    public String getWalletId() {
        return walletId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String get_id() {
        return _id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public StatesEntity getStates() {
        return states;
    }

    /**
     * Two flags, hasLink and hasAd, both false until set and read through isHasLink and isHasAd.
     */
    public static class StatesEntity {

        private boolean hasLink;
        private boolean hasAd;

        public void setHasLink(boolean hasLink) {
            this.hasLink = hasLink;
        }

        public void setHasAd(boolean hasAd) {
            this.hasAd = hasAd;
        }

        public boolean isHasLink() {
            return hasLink;
        }

        public boolean isHasAd() {
            return hasAd;
        }

    }
}
