/*
 * Provides data access for the tbUser table through MyBatis Dynamic SQL. Each default method
 * builds a statement from the column objects imported from TbUserDynamicSqlSupport and renders it
 * through a MyBatis3Utils helper. It then passes the rendered provider to one of the five
 * annotated abstract methods, which SqlProviderAdapter turns into SQL with bound parameters. Rows
 * come back as TbUser objects built through a constructor from the columns in selectList. The two
 * static helpers fill an update's SET clause so that a caller can add its own WHERE.
 */
package com.norvavel.sso.dao;

import static com.norvavel.sso.dao.TbUserDynamicSqlSupport.*;
import static org.mybatis.dynamic.sql.SqlBuilder.isEqualTo;

import com.norvavel.sso.pojo.TbUser;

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

/**
 * Marks the interface as a MyBatis mapper: MyBatis runs the annotated abstract methods, while the
 * default and static methods are plain Java that build statements and delegate to them.
 */
@Mapper
public interface TbUserMapper {
    BasicColumn[] selectList = BasicColumn.columnList(id, email, bwplusPassword, bwPassword, mobile, createTime, updateTime, bwplusSalt, lastLoginTime, state, appId, bwSalt);

    /**
     * Runs a rendered count statement and returns its single value; callers normally reach it
     * through count(CountDSLCompleter) rather than by building a provider themselves.
     */
    @SelectProvider(type=SqlProviderAdapter.class, method="select")
    long count(SelectStatementProvider selectStatement);

    /**
     * Runs a rendered delete and returns the number of rows removed, 0 when nothing matched.
     */
    @DeleteProvider(type=SqlProviderAdapter.class, method="delete")
    int delete(DeleteStatementProvider deleteStatement);

    /**
     * After the insert runs, SELECT LAST_INSERT_ID() follows (before=false), and its value is
     * written to the id of the provider's record. This depends on the database generating id,
     * because neither insert helper maps the id column.
     */
    @InsertProvider(type=SqlProviderAdapter.class, method="insert")
    @SelectKey(statement="SELECT LAST_INSERT_ID()", keyProperty="record.id", before=false, resultType=Integer.class)
    int insert(InsertStatementProvider<TbUser> insertStatement);

    /**
     * Expects at most one row: an empty result gives Optional.empty(), and more than one row makes
     * MyBatis throw TooManyResultsException.
     */
    @SelectProvider(type=SqlProviderAdapter.class, method="select")
    @ConstructorArgs({
        // MyBatis passes these values to a TbUser constructor in this order, so the order must
        // follow that constructor's parameters; id=true marks id as the row identifier for result
        // handling.
        @Arg(column="id", javaType=Integer.class, jdbcType=JdbcType.INTEGER, id=true),
        @Arg(column="email", javaType=String.class, jdbcType=JdbcType.VARCHAR),
        @Arg(column="bwplus_password", javaType=String.class, jdbcType=JdbcType.VARCHAR),
        @Arg(column="bw_password", javaType=String.class, jdbcType=JdbcType.VARCHAR),
        @Arg(column="mobile", javaType=String.class, jdbcType=JdbcType.VARCHAR),
        @Arg(column="create_time", javaType=LocalDateTime.class, jdbcType=JdbcType.TIMESTAMP),
        @Arg(column="update_time", javaType=LocalDateTime.class, jdbcType=JdbcType.TIMESTAMP),
        @Arg(column="bwplus_salt", javaType=String.class, jdbcType=JdbcType.VARCHAR),
        @Arg(column="last_login_time", javaType=LocalDateTime.class, jdbcType=JdbcType.TIMESTAMP),
        @Arg(column="state", javaType=Integer.class, jdbcType=JdbcType.INTEGER),
        @Arg(column="app_id", javaType=String.class, jdbcType=JdbcType.VARCHAR),
        @Arg(column="bw_salt", javaType=String.class, jdbcType=JdbcType.VARCHAR)
    })
    Optional<TbUser> selectOne(SelectStatementProvider selectStatement);

    /**
     * Uses the same mapping as selectOne but returns every row, or an empty list when none match.
     */
    @SelectProvider(type=SqlProviderAdapter.class, method="select")
    @ConstructorArgs({
        // Must stay identical to the selectOne mapping above; changing one list without the other
        // makes the two methods build TbUser differently.
        @Arg(column="id", javaType=Integer.class, jdbcType=JdbcType.INTEGER, id=true),
        @Arg(column="email", javaType=String.class, jdbcType=JdbcType.VARCHAR),
        @Arg(column="bwplus_password", javaType=String.class, jdbcType=JdbcType.VARCHAR),
        @Arg(column="bw_password", javaType=String.class, jdbcType=JdbcType.VARCHAR),
        @Arg(column="mobile", javaType=String.class, jdbcType=JdbcType.VARCHAR),
        @Arg(column="create_time", javaType=LocalDateTime.class, jdbcType=JdbcType.TIMESTAMP),
        @Arg(column="update_time", javaType=LocalDateTime.class, jdbcType=JdbcType.TIMESTAMP),
        @Arg(column="bwplus_salt", javaType=String.class, jdbcType=JdbcType.VARCHAR),
        @Arg(column="last_login_time", javaType=LocalDateTime.class, jdbcType=JdbcType.TIMESTAMP),
        @Arg(column="state", javaType=Integer.class, jdbcType=JdbcType.INTEGER),
        @Arg(column="app_id", javaType=String.class, jdbcType=JdbcType.VARCHAR),
        @Arg(column="bw_salt", javaType=String.class, jdbcType=JdbcType.VARCHAR)
    })
    List<TbUser> selectMany(SelectStatementProvider selectStatement);

    /**
     * Runs a rendered update and returns the affected-row count reported by the driver.
     */
    @UpdateProvider(type=SqlProviderAdapter.class, method="update")
    int update(UpdateStatementProvider updateStatement);

    /**
     * Builds a COUNT(*) over the tbUser table with whatever WHERE the completer adds; a completer
     * that adds nothing counts all rows.
     */
    default long count(CountDSLCompleter completer) {
        return MyBatis3Utils.countFrom(this::count, tbUser, completer);
    }

    /**
     * Deletes the rows that match the completer's WHERE; a completer that adds no WHERE deletes
     * every row of the table.
     */
    default int delete(DeleteDSLCompleter completer) {
        return MyBatis3Utils.deleteFrom(this::delete, tbUser, completer);
    }

    /**
     * Deletes the row whose id equals id_ and returns the count from delete, which is 0 when no
     * row has that id.
     */
    default int deleteByPrimaryKey(Integer id_) {
        return delete(c -> 
            c.where(id, isEqualTo(id_))
        );
    }

    /**
     * Writes all eleven non-id columns and binds null properties as SQL NULL, so a null createTime
     * stores NULL rather than the column's default. Returns the insert count.
     */
    default int insert(TbUser record) {
        return MyBatis3Utils.insert(this::insert, record, tbUser, c ->
            c.map(email).toProperty("email")
            .map(bwplusPassword).toProperty("bwplusPassword")
            .map(bwPassword).toProperty("bwPassword")
            .map(mobile).toProperty("mobile")
            .map(createTime).toProperty("createTime")
            .map(updateTime).toProperty("updateTime")
            .map(bwplusSalt).toProperty("bwplusSalt")
            .map(lastLoginTime).toProperty("lastLoginTime")
            .map(state).toProperty("state")
            .map(appId).toProperty("appId")
            .map(bwSalt).toProperty("bwSalt")
        );
    }

    default int insertSelective(TbUser record) {
        return MyBatis3Utils.insert(this::insert, record, tbUser, c ->
            c.map(email).toPropertyWhenPresent("email", record::getEmail)
            .map(bwplusPassword).toPropertyWhenPresent("bwplusPassword", record::getBwplusPassword)
            .map(bwPassword).toPropertyWhenPresent("bwPassword", record::getBwPassword)
            .map(mobile).toPropertyWhenPresent("mobile", record::getMobile)
            .map(createTime).toPropertyWhenPresent("createTime", record::getCreateTime)
            .map(updateTime).toPropertyWhenPresent("updateTime", record::getUpdateTime)
            .map(bwplusSalt).toPropertyWhenPresent("bwplusSalt", record::getBwplusSalt)
            .map(lastLoginTime).toPropertyWhenPresent("lastLoginTime", record::getLastLoginTime)
            .map(state).toPropertyWhenPresent("state", record::getState)
            .map(appId).toPropertyWhenPresent("appId", record::getAppId)
            .map(bwSalt).toPropertyWhenPresent("bwSalt", record::getBwSalt)
        );
    }

    /**
     * Applies the completer's WHERE to a select of selectList; the completer must narrow the
     * result to at most one row, as selectByPrimaryKey does with id.
     */
    default Optional<TbUser> selectOne(SelectDSLCompleter completer) {
        return MyBatis3Utils.selectOne(this::selectOne, selectList, tbUser, completer);
    }

    /**
     * Has the same query shape as selectOne but returns all matching rows; a completer with no
     * WHERE returns the whole table.
     */
    default List<TbUser> select(SelectDSLCompleter completer) {
        return MyBatis3Utils.selectList(this::selectMany, selectList, tbUser, completer);
    }

    /**
     * Works like select but renders SELECT DISTINCT, which drops rows whose selected values are
     * all equal.
     */
    default List<TbUser> selectDistinct(SelectDSLCompleter completer) {
        return MyBatis3Utils.selectDistinct(this::selectMany, selectList, tbUser, completer);
    }

    /**
     * Looks up one row by id and returns an empty Optional when no row has that id.
     */
    default Optional<TbUser> selectByPrimaryKey(Integer id_) {
        return selectOne(c ->
            c.where(id, isEqualTo(id_))
        );
    }

    /**
     * The completer supplies both the SET and the WHERE; without a WHERE, every row is updated.
     */
    default int update(UpdateDSLCompleter completer) {
        return MyBatis3Utils.update(this::update, tbUser, completer);
    }

    /**
     * Sets every non-id column, including null values, and returns the same DSL so the caller can
     * append a WHERE, as in update(c -> updateAllColumns(record, c).where(id,
     * isEqualTo(record::getId))).
     */
    static UpdateDSL<UpdateModel> updateAllColumns(TbUser record, UpdateDSL<UpdateModel> dsl) {
        return dsl.set(email).equalTo(record::getEmail)
                .set(bwplusPassword).equalTo(record::getBwplusPassword)
                .set(bwPassword).equalTo(record::getBwPassword)
                .set(mobile).equalTo(record::getMobile)
                .set(createTime).equalTo(record::getCreateTime)
                .set(updateTime).equalTo(record::getUpdateTime)
                .set(bwplusSalt).equalTo(record::getBwplusSalt)
                .set(lastLoginTime).equalTo(record::getLastLoginTime)
                .set(state).equalTo(record::getState)
                .set(appId).equalTo(record::getAppId)
                .set(bwSalt).equalTo(record::getBwSalt);
    }

    /**
     * Sets only the columns whose getter returns non-null. For a record holding just state = 0,
     * the SET clause is state = ?, and every other column keeps its stored value.
     */
    static UpdateDSL<UpdateModel> updateSelectiveColumns(TbUser record, UpdateDSL<UpdateModel> dsl) {
        return dsl.set(email).equalToWhenPresent(record::getEmail)
                .set(bwplusPassword).equalToWhenPresent(record::getBwplusPassword)
                .set(bwPassword).equalToWhenPresent(record::getBwPassword)
                .set(mobile).equalToWhenPresent(record::getMobile)
                .set(createTime).equalToWhenPresent(record::getCreateTime)
                .set(updateTime).equalToWhenPresent(record::getUpdateTime)
                .set(bwplusSalt).equalToWhenPresent(record::getBwplusSalt)
                .set(lastLoginTime).equalToWhenPresent(record::getLastLoginTime)
                .set(state).equalToWhenPresent(record::getState)
                .set(appId).equalToWhenPresent(record::getAppId)
                .set(bwSalt).equalToWhenPresent(record::getBwSalt);
    }

    /**
     * Overwrites all eleven non-id columns of the row matching record's id, writing NULL for each
     * null property, and returns 0 when no row has that id; updateByPrimaryKeySelective changes
     * only some columns instead.
     */
    default int updateByPrimaryKey(TbUser record) {
        return update(c -> 
            c.set(email).equalTo(record::getEmail)
            .set(bwplusPassword).equalTo(record::getBwplusPassword)
            .set(bwPassword).equalTo(record::getBwPassword)
            .set(mobile).equalTo(record::getMobile)
            .set(createTime).equalTo(record::getCreateTime)
            .set(updateTime).equalTo(record::getUpdateTime)
            .set(bwplusSalt).equalTo(record::getBwplusSalt)
            .set(lastLoginTime).equalTo(record::getLastLoginTime)
            .set(state).equalTo(record::getState)
            .set(appId).equalTo(record::getAppId)
            .set(bwSalt).equalTo(record::getBwSalt)
            .where(id, isEqualTo(record::getId))
        );
    }

    /**
     * Changes only the non-null properties of the row matching record's id. For example, a record
     * with id 7 and a new lastLoginTime updates lastLoginTime alone on row 7. The id appears only
     * in the WHERE and is never set.
     */
    default int updateByPrimaryKeySelective(TbUser record) {
        return update(c ->
            c.set(email).equalToWhenPresent(record::getEmail)
            .set(bwplusPassword).equalToWhenPresent(record::getBwplusPassword)
            .set(bwPassword).equalToWhenPresent(record::getBwPassword)
            .set(mobile).equalToWhenPresent(record::getMobile)
            .set(createTime).equalToWhenPresent(record::getCreateTime)
            .set(updateTime).equalToWhenPresent(record::getUpdateTime)
            .set(bwplusSalt).equalToWhenPresent(record::getBwplusSalt)
            .set(lastLoginTime).equalToWhenPresent(record::getLastLoginTime)
            .set(state).equalToWhenPresent(record::getState)
            .set(appId).equalToWhenPresent(record::getAppId)
            .set(bwSalt).equalToWhenPresent(record::getBwSalt)
            .where(id, isEqualTo(record::getId))
        );
    }
}
