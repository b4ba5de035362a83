/*
 * Provides MyBatis data access for the table described by TbThirdUserDynamicSqlSupport, using
 * MyBatis Dynamic SQL. The abstract methods take an already rendered statement and MyBatis runs it
 * through SqlProviderAdapter. The default methods take DSL lambdas, render them against
 * tbThirdUser with MyBatis3Utils, and pass the result back to those abstract methods by method
 * reference. Rows are mapped into TbThirdUser through its constructor. Inserts write the
 * database-generated key back into the record.
 */
package com.norvavel.sso.dao;

import static com.norvavel.sso.dao.TbThirdUserDynamicSqlSupport.appId;
import static com.norvavel.sso.dao.TbThirdUserDynamicSqlSupport.bindTime;
import static com.norvavel.sso.dao.TbThirdUserDynamicSqlSupport.id;
import static com.norvavel.sso.dao.TbThirdUserDynamicSqlSupport.tbThirdUser;
import static com.norvavel.sso.dao.TbThirdUserDynamicSqlSupport.thirdId;
import static com.norvavel.sso.dao.TbThirdUserDynamicSqlSupport.thirdType;
import static com.norvavel.sso.dao.TbThirdUserDynamicSqlSupport.userId;
import static org.mybatis.dynamic.sql.SqlBuilder.isEqualTo;

import com.norvavel.sso.pojo.TbThirdUser;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.apache.ibatis.annotations.Arg;
import org.apache.ibatis.annotations.ConstructorArgs;
import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.SelectKey;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;
import org.apache.ibatis.type.JdbcType;
import org.mybatis.dynamic.sql.BasicColumn;
import org.mybatis.dynamic.sql.delete.DeleteDSLCompleter;
import org.mybatis.dynamic.sql.delete.render.DeleteStatementProvider;
import org.mybatis.dynamic.sql.insert.render.InsertStatementProvider;
import org.mybatis.dynamic.sql.select.CountDSLCompleter;
import org.mybatis.dynamic.sql.select.SelectDSLCompleter;
import org.mybatis.dynamic.sql.select.render.SelectStatementProvider;
import org.mybatis.dynamic.sql.update.UpdateDSL;
import org.mybatis.dynamic.sql.update.UpdateDSLCompleter;
import org.mybatis.dynamic.sql.update.UpdateModel;
import org.mybatis.dynamic.sql.update.render.UpdateStatementProvider;
import org.mybatis.dynamic.sql.util.SqlProviderAdapter;
import org.mybatis.dynamic.sql.util.mybatis3.MyBatis3Utils;

@Mapper
public interface TbThirdUserMapper {
    BasicColumn[] selectList = BasicColumn.columnList(id, userId, thirdType, thirdId, appId, bindTime);

    @SelectProvider(type=SqlProviderAdapter.class, method="select")
    long count(SelectStatementProvider selectStatement);

    @DeleteProvider(type=SqlProviderAdapter.class, method="delete")
    int delete(DeleteStatementProvider deleteStatement);

    /**
     * After the insert, LAST_INSERT_ID() is queried and its value is stored in the provider's
     * record id, so the TbThirdUser given to insert or insertSelective holds its generated key
     * when the call returns.
     */
    @InsertProvider(type=SqlProviderAdapter.class, method="insert")
    @SelectKey(statement="SELECT LAST_INSERT_ID()", keyProperty="record.id", before=false, resultType=Integer.class)
    int insert(InsertStatementProvider<TbThirdUser> insertStatement);

    /**
     * Rows are built by calling a TbThirdUser constructor that takes Integer, Integer, String,
     * String, String, LocalDateTime in this order. MyBatis fails the call if the query returns
     * more than one row, and returns an empty Optional when there are none.
     */
    @SelectProvider(type=SqlProviderAdapter.class, method="select")
    @ConstructorArgs({
        @Arg(column="id", javaType=Integer.class, jdbcType=JdbcType.INTEGER, id=true),
        @Arg(column="user_id", javaType=Integer.class, jdbcType=JdbcType.INTEGER),
        @Arg(column="third_type", javaType=String.class, jdbcType=JdbcType.VARCHAR),
        @Arg(column="third_id", javaType=String.class, jdbcType=JdbcType.VARCHAR),
        @Arg(column="app_id", javaType=String.class, jdbcType=JdbcType.VARCHAR),
        @Arg(column="bind_time", javaType=LocalDateTime.class, jdbcType=JdbcType.TIMESTAMP)
    })
    Optional<TbThirdUser> selectOne(SelectStatementProvider selectStatement);

    /**
     * Uses the same constructor mapping as selectOne but accepts any number of rows; no rows gives
     * an empty list.
     */
    @SelectProvider(type=SqlProviderAdapter.class, method="select")
    @ConstructorArgs({
        @Arg(column="id", javaType=Integer.class, jdbcType=JdbcType.INTEGER, id=true),
        @Arg(column="user_id", javaType=Integer.class, jdbcType=JdbcType.INTEGER),
        @Arg(column="third_type", javaType=String.class, jdbcType=JdbcType.VARCHAR),
        @Arg(column="third_id", javaType=String.class, jdbcType=JdbcType.VARCHAR),
        @Arg(column="app_id", javaType=String.class, jdbcType=JdbcType.VARCHAR),
        @Arg(column="bind_time", javaType=LocalDateTime.class, jdbcType=JdbcType.TIMESTAMP)
    })
    List<TbThirdUser> selectMany(SelectStatementProvider selectStatement);

    @UpdateProvider(type=SqlProviderAdapter.class, method="update")
    int update(UpdateStatementProvider updateStatement);

    /**
     * Renders a count query on tbThirdUser with whatever where clause the completer adds, then
     * hands it to count(SelectStatementProvider).
     */
    default long count(CountDSLCompleter completer) {
        return MyBatis3Utils.countFrom(this::count, tbThirdUser, completer);
    }

    /**
     * A completer that adds no where clause deletes every row.
     */
    default int delete(DeleteDSLCompleter completer) {
        return MyBatis3Utils.deleteFrom(this::delete, tbThirdUser, completer);
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has id_.
     */
    default int deleteByPrimaryKey(Integer id_) {
        return delete(c -> 
            c.where(id, isEqualTo(id_))
        );
    }

    /**
     * The id column is left out so the database generates it; every other column is written even
     * when its property is null.
     */
    default int insert(TbThirdUser record) {
        return MyBatis3Utils.insert(this::insert, record, tbThirdUser, c ->
            c.map(userId).toProperty("userId")
            .map(thirdType).toProperty("thirdType")
            .map(thirdId).toProperty("thirdId")
            .map(appId).toProperty("appId")
            .map(bindTime).toProperty("bindTime")
        );
    }

    /**
     * A column is written only when its getter returns non-null. For example, a record with only
     * userId and thirdId set inserts just user_id and third_id and leaves the other columns to the
     * table's defaults.
     */
    default int insertSelective(TbThirdUser record) {
        return MyBatis3Utils.insert(this::insert, record, tbThirdUser, c ->
            c.map(userId).toPropertyWhenPresent("userId", record::getUserId)
            .map(thirdType).toPropertyWhenPresent("thirdType", record::getThirdType)
            .map(thirdId).toPropertyWhenPresent("thirdId", record::getThirdId)
            .map(appId).toPropertyWhenPresent("appId", record::getAppId)
            .map(bindTime).toPropertyWhenPresent("bindTime", record::getBindTime)
        );
    }

    /**
     * A completer that matches several rows makes the call fail instead of picking one row.
     */
    default Optional<TbThirdUser> selectOne(SelectDSLCompleter completer) {
        return MyBatis3Utils.selectOne(this::selectOne, selectList, tbThirdUser, completer);
    }

    default List<TbThirdUser> select(SelectDSLCompleter completer) {
        return MyBatis3Utils.selectList(this::selectMany, selectList, tbThirdUser, completer);
    }

    /**
     * Same as select, but rendered as SELECT DISTINCT over the selectList columns.
     */
    default List<TbThirdUser> selectDistinct(SelectDSLCompleter completer) {
        return MyBatis3Utils.selectDistinct(this::selectMany, selectList, tbThirdUser, completer);
    }

    /**
     * Empty when no row has id_.
     */
    default Optional<TbThirdUser> selectByPrimaryKey(Integer id_) {
        return selectOne(c ->
            c.where(id, isEqualTo(id_))
        );
    }

    /**
     * If the completer adds no where clause, the update applies to every row.
     */
    default int update(UpdateDSLCompleter completer) {
        return MyBatis3Utils.update(this::update, tbThirdUser, completer);
    }

    /**
     * Adds SET clauses for all non-key columns and writes null wherever a getter returns null. The
     * caller supplies the where clause, e.g. update(c -> updateAllColumns(record, c).where(id,
     * isEqualTo(record::getId))).
     */
    static UpdateDSL<UpdateModel> updateAllColumns(TbThirdUser record, UpdateDSL<UpdateModel> dsl) {
        return dsl.set(userId).equalTo(record::getUserId)
                .set(thirdType).equalTo(record::getThirdType)
                .set(thirdId).equalTo(record::getThirdId)
                .set(appId).equalTo(record::getAppId)
                .set(bindTime).equalTo(record::getBindTime);
    }

    /**
     * Same as updateAllColumns, but skips each column whose getter returns null, so its stored
     * value stays unchanged.
     */
    static UpdateDSL<UpdateModel> updateSelectiveColumns(TbThirdUser record, UpdateDSL<UpdateModel> dsl) {
        return dsl.set(userId).equalToWhenPresent(record::getUserId)
                .set(thirdType).equalToWhenPresent(record::getThirdType)
                .set(thirdId).equalToWhenPresent(record::getThirdId)
                .set(appId).equalToWhenPresent(record::getAppId)
                .set(bindTime).equalToWhenPresent(record::getBindTime);
    }

    /**
     * Overwrites every non-key column with the record's values, nulls included, on the row whose
     * id equals record.getId(). Returns 0 when no row matches.
     */
    default int updateByPrimaryKey(TbThirdUser record) {
        return update(c -> 
            c.set(userId).equalTo(record::getUserId)
            .set(thirdType).equalTo(record::getThirdType)
            .set(thirdId).equalTo(record::getThirdId)
            .set(appId).equalTo(record::getAppId)
            .set(bindTime).equalTo(record::getBindTime)
            .where(id, isEqualTo(record::getId))
        );
    }

    /**
     * Only non-null properties are changed. If userId is the only one set, then only user_id is
     * updated on the row with record.getId().
     */
    default int updateByPrimaryKeySelective(TbThirdUser record) {
        return update(c -> 
            c.set(userId).equalToWhenPresent(record::getUserId)
            .set(thirdType).equalToWhenPresent(record::getThirdType)
            .set(thirdId).equalToWhenPresent(record::getThirdId)
            .set(appId).equalToWhenPresent(record::getAppId)
            .set(bindTime).equalToWhenPresent(record::getBindTime)
            .where(id, isEqualTo(record::getId))
        );
    }
}
