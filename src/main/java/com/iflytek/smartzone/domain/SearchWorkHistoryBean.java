package com.iflytek.smartzone.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

/**
 * 办事指南搜索历史
 */
@Entity(table = "SMART_ZONE_WORK")
public class SearchWorkHistoryBean {
    // 标识（自增）数据库id
    @Column(pk = true, auto = true)
    private Long id;

    // 搜索关键字
    @Column
    private String keyword;

    /**
     * The id stays null until the database assigns the auto-increment key on insert. This class
     * has no accessor for it.
     */
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
