/*
 * Holds one shared table object for tb_third_user and re-exports its six columns as static fields
 * for statically imported, type-checked dynamic SQL. Each row links a user id to a third-party
 * type and id within one app. The tests query these rows by user_id, third_type and app_id.
 */
package com.norvavel.sso.dao;

import java.sql.JDBCType;
import java.time.LocalDateTime;

import org.mybatis.dynamic.sql.SqlColumn;
import org.mybatis.dynamic.sql.SqlTable;

/**
 * Column handles for table tb_third_user, used to build type-checked dynamic SQL with the MyBatis
 * Dynamic SQL builder.
 */
public final class TbThirdUserDynamicSqlSupport {
    public static final TbThirdUser tbThirdUser = new TbThirdUser();

    public static final SqlColumn<Integer> id = tbThirdUser.id;

    /**
     * Matched against tb_user.id; the tests look bindings up by a user's id.
     */
    public static final SqlColumn<Integer> userId = tbThirdUser.userId;

    public static final SqlColumn<String> thirdType = tbThirdUser.thirdType;

    public static final SqlColumn<String> thirdId = tbThirdUser.thirdId;

    /**
     * Holds the app's corporate code; the test teardown deletes bindings by this value.
     */
    public static final SqlColumn<String> appId = tbThirdUser.appId;

    public static final SqlColumn<LocalDateTime> bindTime = tbThirdUser.bindTime;

    public static final class TbThirdUser extends SqlTable {
        public final SqlColumn<Integer> id = column("id", JDBCType.INTEGER);

        public final SqlColumn<Integer> userId = column("user_id", JDBCType.INTEGER);

        public final SqlColumn<String> thirdType = column("third_type", JDBCType.VARCHAR);

        public final SqlColumn<String> thirdId = column("third_id", JDBCType.VARCHAR);

        public final SqlColumn<String> appId = column("app_id", JDBCType.VARCHAR);

        /**
         * TIMESTAMP column read as LocalDateTime.
         */
        public final SqlColumn<LocalDateTime> bindTime = column("bind_time", JDBCType.TIMESTAMP);

        public TbThirdUser() {
            super("tb_third_user");
        }
    }
}
