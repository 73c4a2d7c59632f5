/*
 * Page of wallet log entries: meta holds the paging counters, and list holds entries whose amounts
 * and balances are strings.
 */
package cn.calbenia.tuitui.Bean;

import java.util.List;

public class Rechange {

    public Meta meta;

    public List<walletList> list;

    public static class Meta {

        public int total = 0;
        public int limit;
        public int offset;
        public int remaining;
        public int length;

    }

    public static class walletList {

        public String _id;
        public String balanceBefore;
        public String balanceAfter;
        public String walletId;
        public String amount;
        public String createdAt;
        public String type;
    }
}
