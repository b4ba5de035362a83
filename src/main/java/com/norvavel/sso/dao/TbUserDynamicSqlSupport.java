/*
 * Describes the user table for MyBatis Dynamic SQL. The nested TbUser table object declares each
 * column with its SQL name and JDBC type. The columns of the one shared tbUser instance are then
 * re-exported as static fields, so mapper code can static-import them into select, where and set
 * clauses.
 */
package com.norvavel.sso.dao;

import java.sql.JDBCType;
import java.time.LocalDateTime;

import org.mybatis.dynamic.sql.SqlColumn;
import org.mybatis.dynamic.sql.SqlTable;

public final class TbUserDynamicSqlSupport {
    /**
     * Single table instance whose columns are exposed below, so every query built from these
     * static fields refers to this same table object.
     */
    public static final TbUser tbUser = new TbUser();

    public static final SqlColumn<Integer> id = tbUser.id;

    public static final SqlColumn<String> email = tbUser.email;

    public static final SqlColumn<String> bwplusPassword = tbUser.bwplusPassword;

    public static final SqlColumn<String> bwPassword = tbUser.bwPassword;

    public static final SqlColumn<String> mobile = tbUser.mobile;

    public static final SqlColumn<LocalDateTime> createTime = tbUser.createTime;

    public static final SqlColumn<LocalDateTime> updateTime = tbUser.updateTime;

    public static final SqlColumn<String> bwplusSalt = tbUser.bwplusSalt;

    public static final SqlColumn<LocalDateTime> lastLoginTime = tbUser.lastLoginTime;

    public static final SqlColumn<Integer> state = tbUser.state;

    public static final SqlColumn<String> appId = tbUser.appId;

    public static final SqlColumn<String> bwSalt = tbUser.bwSalt;

    /**
     * Each column(...) call registers a column on this table under its database name. The JDBC
     * type given with it is used when binding parameters for that column.
     */
    public static final class TbUser extends SqlTable {
        public final SqlColumn<Integer> id = column("id", JDBCType.INTEGER);

        public final SqlColumn<String> email = column("email", JDBCType.VARCHAR);

        public final SqlColumn<String> bwplusPassword = column("bwplus_password", JDBCType.VARCHAR);

        public final SqlColumn<String> bwPassword = column("bw_password", JDBCType.VARCHAR);

        public final SqlColumn<String> mobile = column("mobile", JDBCType.VARCHAR);

        public final SqlColumn<LocalDateTime> createTime = column("create_time", JDBCType.TIMESTAMP);

        public final SqlColumn<LocalDateTime> updateTime = column("update_time", JDBCType.TIMESTAMP);

        public final SqlColumn<String> bwplusSalt = column("bwplus_salt", JDBCType.VARCHAR);

        public final SqlColumn<LocalDateTime> lastLoginTime = column("last_login_time", JDBCType.TIMESTAMP);

        public final SqlColumn<Integer> state = column("state", JDBCType.INTEGER);

        public final SqlColumn<String> appId = column("app_id", JDBCType.VARCHAR);

        public final SqlColumn<String> bwSalt = column("bw_salt", JDBCType.VARCHAR);

        public TbUser() {
            // tb_user is the table name rendered into the generated SQL.
            super("tb_user");
        }
    }
}
