/*
 * Holds one shared table object for corporate and re-exports its columns as static fields, so
 * mapper code can import them statically. CorporateMapper builds its column list and select
 * statements from these handles.
 */
package com.norvavel.sso.dao;

import java.sql.JDBCType;

import org.mybatis.dynamic.sql.SqlColumn;
import org.mybatis.dynamic.sql.SqlTable;

/**
 * Column handles for table corporate, used to build type-checked dynamic SQL with the MyBatis
 * Dynamic SQL builder.
 */
public final class CorporateDynamicSqlSupport {
    public static final Corporate corporate = new Corporate();

    public static final SqlColumn<Integer> id = corporate.id;

    public static final SqlColumn<String> code = corporate.code;

    public static final SqlColumn<String> corporateKey = corporate.corporateKey;

    public static final class Corporate extends SqlTable {
        public final SqlColumn<Integer> id = column("id", JDBCType.INTEGER);

        public final SqlColumn<String> code = column("code", JDBCType.VARCHAR);

        public final SqlColumn<String> corporateKey = column("corporate_key", JDBCType.VARCHAR);

        public Corporate() {
            super("corporate");
        }
    }
}
