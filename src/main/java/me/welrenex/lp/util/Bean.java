/*
 * Plain mutable record whose public fields are shared by accounts, articles and comments. Counts
 * are held as strings, and unset fields stay null, or false for praised.
 */
package me.welrenex.lp.util;

import java.util.ArrayList;

/**
 * 通用数据项:帐户、文章和评论共用的字段
 */
public class Bean {
    public String id;
    public String token;
    public String nickname;
    public String avatar;
    public String gender;
    public String city;
    public String createAt;
    public String body;
    public String praiseCount;
    public String commentCount;
    public boolean praised;
    public String hits;
    public String cover;
    public ArrayList<String> pics;
    public String userId;
}
