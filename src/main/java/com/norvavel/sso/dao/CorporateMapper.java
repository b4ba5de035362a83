/*
 * Looks up a single corporate row with a dynamic select. A caller passes a completer that adds the
 * where clause. The default method renders it against the fixed column list. MyBatis then runs the
 * provider-backed method and builds a Corporate through its constructor from the id, code and
 * corporate_key columns, in that order.
 */
package com.norvavel.sso.dao;

import static com.norvavel.sso.dao.CorporateDynamicSqlSupport.code;
import static com.norvavel.sso.dao.CorporateDynamicSqlSupport.corporate;
import static com.norvavel.sso.dao.CorporateDynamicSqlSupport.corporateKey;
import static com.norvavel.sso.dao.CorporateDynamicSqlSupport.id;

import com.norvavel.sso.pojo.Corporate;

import java.util.Optional;

import org.apache.ibatis.annotations.Arg;
import org.apache.ibatis.annotations.ConstructorArgs;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.type.JdbcType;
import org.mybatis.dynamic.sql.BasicColumn;
import org.mybatis.dynamic.sql.select.SelectDSLCompleter;
import org.mybatis.dynamic.sql.select.render.SelectStatementProvider;
import org.mybatis.dynamic.sql.util.SqlProviderAdapter;
import org.mybatis.dynamic.sql.util.mybatis3.MyBatis3Utils;

@Mapper
public interface CorporateMapper {
    BasicColumn[] selectList = BasicColumn.columnList(id, code, corporateKey);

    @SelectProvider(type=SqlProviderAdapter.class, method="select")
    @ConstructorArgs({
        @Arg(column="id", javaType=Integer.class, jdbcType=JdbcType.INTEGER, id=true),
        @Arg(column="code", javaType=String.class, jdbcType=JdbcType.VARCHAR),
        @Arg(column="corporate_key", javaType=String.class, jdbcType=JdbcType.VARCHAR)
    })
    Optional<Corporate> selectOne(SelectStatementProvider selectStatement);

    /**
     * MyBatis3Utils.selectOne renders a select from corporate with the completer's clauses. No
     * match gives Optional.empty(); more than one matching row makes MyBatis throw.
     */
    default Optional<Corporate> selectOne(SelectDSLCompleter completer) {
        return MyBatis3Utils.selectOne(this::selectOne, selectList, corporate, completer);
    }
}
