/*
 * Plain holder for a wallet balance record: the balance itself is a String, not a number, next to
 * update time, record id, owner user id and a frozen flag. The accessors only store and return
 * values.
 */
package cn.calbenia.tuitui.Bean;

public class Balance {

    private String updatedAt;
    private String balance;
    private String _id;
    private String userId;
    /**
     * False until setFrozen is called.
     */
    private boolean frozen;

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getBalance() {
        return balance;
    }

    public String get_id() {
        return _id;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFrozen() {
        return frozen;
    }
}
