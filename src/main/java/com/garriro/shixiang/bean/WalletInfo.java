package com.garriro.shixiang.bean;

/**
 * The user's wallet: red-packet money (coin_data) and gold points (point_data) with what is still
 * needed before the next withdrawal.
 */
public class WalletInfo {

    private boolean is_today_register;
    private long balance_point;
    private boolean is_withdraw_count_over;
    private CoinData coin_data;
    private PointData point_data;

    public boolean isIs_today_register() {
        return is_today_register;
    }

    public long getBalance_point() {
        return balance_point;
    }

    public boolean isIs_withdraw_count_over() {
        return is_withdraw_count_over;
    }

    public CoinData getCoin_data() {
        return coin_data;
    }

    public PointData getPoint_data() {
        return point_data;
    }

    public static class CoinData {
        private String coin;
        private String need_coin;
        private String todo_coin;

        public String getCoin() {
            return coin;
        }

        public String getNeed_coin() {
            return need_coin;
        }

        public String getTodo_coin() {
            return todo_coin;
        }
    }

    public static class PointData {
        // 1: the points reach a withdrawal (todo_money is ready); otherwise need_point are missing.
        private int type;
        private String todo_money;
        private String need_point;

        public int getType() {
            return type;
        }

        public String getTodo_money() {
            return todo_money;
        }

        public String getNeed_point() {
            return need_point;
        }
    }
}
