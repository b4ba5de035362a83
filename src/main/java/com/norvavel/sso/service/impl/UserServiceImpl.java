/*
 * Implements the account service of a single sign-on system on top of two MyBatis dynamic-SQL
 * mappers: one for user rows and one for third-party bindings. Each public operation validates its
 * arguments and resolves the account through getUser, which tries the email first and falls back
 * to the mobile number. Failures are signalled by throwing UserBizException with an error code
 * rather than by return values. Passwords are checked against two stored schemes: a salted,
 * iterated SHA-1 in the BWPLUS columns and an older SHA-1 over the password mixed with the split
 * email in the BW columns. Every password change writes the BWPLUS scheme and clears the BW
 * columns.
 */
package com.norvavel.sso.service.impl;

import cn.hutool.core.date.LocalDateTimeUtil;

import com.norvavel.sso.base.constant.PasswordState;
import com.norvavel.sso.base.constant.UserState;
import com.norvavel.sso.base.enums.ErrorCodeEnum;
import com.norvavel.sso.dao.TbThirdUserDynamicSqlSupport;
import com.norvavel.sso.dao.TbThirdUserMapper;
import com.norvavel.sso.dao.TbUserDynamicSqlSupport;
import com.norvavel.sso.dao.TbUserMapper;
import com.norvavel.sso.exception.UserBizException;
import com.norvavel.sso.pojo.TbThirdUser;
import com.norvavel.sso.pojo.TbUser;
import com.norvavel.sso.pojo.UserInfo;
import com.norvavel.sso.service.UserService;
import com.norvavel.sso.util.Digests;
import com.norvavel.sso.util.Encodes;

import java.time.LocalDateTime;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import static com.norvavel.sso.dao.TbUserDynamicSqlSupport.bwPassword;
import static com.norvavel.sso.dao.TbUserDynamicSqlSupport.bwSalt;
import static com.norvavel.sso.dao.TbUserDynamicSqlSupport.bwplusPassword;
import static com.norvavel.sso.dao.TbUserDynamicSqlSupport.bwplusSalt;
import static com.norvavel.sso.dao.TbUserDynamicSqlSupport.id;
import static com.norvavel.sso.dao.TbUserDynamicSqlSupport.lastLoginTime;
import static com.norvavel.sso.dao.TbUserDynamicSqlSupport.state;
import static com.norvavel.sso.dao.TbUserDynamicSqlSupport.updateTime;
import static org.mybatis.dynamic.sql.SqlBuilder.isEqualTo;

/**
 * @description 用户服务接口实现
 */
@Service
public class UserServiceImpl implements UserService {

    /**
     * Mapper over the user table. Lookups go through getUser, and most writes are dynamic updates
     * keyed by the user id.
     */
    @Autowired
    private TbUserMapper userMapper;

    /**
     * Mapper over the third-party binding table. Rows are matched by thirdId, thirdType and appId
     * in thirdLogin, and by userId, thirdType and appId in bindThirdUser.
     */
    @Autowired
    private TbThirdUserMapper tbThirdUserMapper;



    /**
     * Maps a 4-bit value from 0 to 15 to its lowercase hex character; used only by byteToHexString
     * when building the BW hash.
     */
    private static final String[] hexDigits = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};


    /**
     * 用户登陆
     *
     * @param email    邮箱
     * @param mobile   手机号
     * @param password 用户密码
     * @return 登陆用户信息
     */
    @Override
    public UserInfo login(final String email, final String mobile, final String password) {

        // 1. 校验邮箱与手机号。
        if (StringUtils.isBlank(email)
                && StringUtils.isBlank(mobile)) {
            // Either identifier is enough; a request is rejected only when both are blank.
            throw new UserBizException(ErrorCodeEnum.USER1001);
        }
        if (StringUtils.isBlank(password)) {
            throw new UserBizException(ErrorCodeEnum.USER1002);
        }
        // When both identifiers are given and the email matches, that account is used even if the
        // mobile belongs to a different one.
        TbUser user = getUser(email, mobile);
        if (user == null) {
            throw new UserBizException(ErrorCodeEnum.USER1003);
        }
        // 2. 校验用户状态
        if (!checkSsoActivate(user.getState())) {
            // Both the activated and the forget-password states pass, so a user who asked for a
            // reset can still log in with the stored password.
            throw new UserBizException(ErrorCodeEnum.USER1011);
        }
        // 3. 检查密码
        if (!checkPassword(user, password)) {
            // The state check comes first, so an inactive account yields USER1011 even when the
            // password is also wrong.
            throw new UserBizException(ErrorCodeEnum.USER1004);
        }
        // 4. 更新最近登录时间
        userMapper.update(update -> update.set(lastLoginTime).equalTo(LocalDateTimeUtil.now())
                .where(id, isEqualTo(user::getId)));
        // 5. 返回登陆后用户信息
        return tbUserToUserInfo(user);
    }

    /**
     * 将用户信息转换为登陆用户信息
     *
     * @param user 用户信息
     * @return 登陆用户信息。
     */
    private UserInfo tbUserToUserInfo(final TbUser user) {
        // Null in gives null out; the public callers throw USER1003 before they could pass null.
        if (user == null) {
            return null;
        }
        // Built from the entity as it was loaded, so the lastLoginTime returned by login is the
        // previous login, not the one just written.
        UserInfo userInfo = new UserInfo();
        userInfo.setEmail(user.getEmail());
        userInfo.setCreateTime(user.getCreateTime());
        userInfo.setUpdateTime(user.getUpdateTime());
        userInfo.setMobile(user.getMobile());
        userInfo.setState(user.getState());
        userInfo.setId(user.getId());
        userInfo.setLastLoginTime(user.getLastLoginTime());
        // Only the BWPLUS column counts, so an account holding just a BW password reports
        // existPassword as false.
        userInfo.setExistPassword(StringUtils.isNotBlank(user.getBwplusPassword()));
        return userInfo;
    }

    /**
     * 检查密码的正确性
     * 依照账号的简单匹配规则，优先检查BWPLUS账号，再检查BW账号。
     *
     * @param user     用户
     * @param password 输入的密码明文
     * @return 是否认证成功
     */
    private boolean checkPassword(final TbUser user, final String password) {
        // A match under either scheme authenticates; BW is consulted only after BWPLUS returns
        // false.
        if (bwplusCheckUser(user, password)) {
            return true;
        }
        if (bwCheckUser(user, password)) {
            return true;
        }
        return false;
    }

    /**
     * 获取用户信息
     *
     * @param email  邮箱
     * @param mobile 手机号
     * @return 返回用户信息
     */
    private TbUser getUser(final String email, final String mobile) {
        // Returns null rather than throwing, leaving each caller to choose its own error code.
        TbUser user = null;
        if (StringUtils.isNotBlank(email)) {
            final Optional<TbUser> tbUser = userMapper.selectOne(query -> query.where(TbUserDynamicSqlSupport.email, isEqualTo(email)));
            user = tbUser.orElse(null);
        }
        //如果通过邮箱未找到用户，则通过手机号来搜索用户
        if (user == null && StringUtils.isNotBlank(mobile)) {
            // Reached only when the email was blank or unmatched, so an account matching just the
            // mobile is still found.
            final Optional<TbUser> tbUser = userMapper.selectOne(query -> query.where(TbUserDynamicSqlSupport.mobile, isEqualTo(mobile)));
            user = tbUser.orElse(null);
        }
        return user;
    }

    /**
     * 校验用户是否存在
     *
     * @param email  邮箱
     * @param mobile 手机号
     */
    @Override
    public void checkUser(final String email, final String mobile) {
        if (StringUtils.isBlank(email)
                && StringUtils.isBlank(mobile)) {
            throw new UserBizException(ErrorCodeEnum.USER1001);
        }
        final TbUser user = getUser(email, mobile);
        // Never returns normally: the outcome is carried by the code, USER1003 when no account
        // matches and USER1005 when one already exists.
        throw new UserBizException(user == null
                ? ErrorCodeEnum.USER1003 : ErrorCodeEnum.USER1005);
    }

    /**
     * 注册用户信息
     *
     * @param email    邮箱
     * @param mobile   手机号
     * @param password 用户密码
     * @param appId    注册时的应用
     */
    @Override
    public void register(final String email, final String mobile, final String password, final String appId) {
        // 1. 校验邮箱手机号是否存在。手机号也不能冲突
        final TbUser user = getUser(email, mobile);
        // Because getUser falls back to the mobile, an account matching either identifier aborts
        // registration with USER1005.
        if (user != null) {
            throw new UserBizException(ErrorCodeEnum.USER1005);
        }
        if (StringUtils.isBlank(password)) {
            throw new UserBizException(ErrorCodeEnum.USER1002);
        }
        if (StringUtils.isBlank(appId)) {
            // A blank appId is reported with the same code as missing identifiers.
            throw new UserBizException(ErrorCodeEnum.USER1001);
        }
        //保存用户信息
        TbUser tbUser = new TbUser();
        tbUser.setEmail(email);
        tbUser.setMobile(mobile);
        // 密码加密
        final byte[] salt = Digests.generateSalt(PasswordState.SALT_SIZE);
        final byte[] hashPassword = Digests.sha1(password.getBytes(), salt, PasswordState.HASH_ITERATIONS);
        // The stored value is the hex salt followed by the hex digest, so a salt of n bytes fills
        // the first 2n characters; bwplusCheckUser rebuilds this same string to compare.
        String passwordHash = Encodes.encodeHex(salt) + Encodes.encodeHex(hashPassword);

        // The salt is also stored on its own; verification decodes this column instead of
        // splitting the combined value.
        tbUser.setBwplusSalt(Encodes.encodeHex(salt));
        tbUser.setBwplusPassword(passwordHash);
        // New accounts start inactive and cannot log in until activate moves them to
        // USER_ACTIVATE.
        tbUser.setState(UserState.USER_NOT_ACTIVATE);
        tbUser.setAppId(appId);

        // One timestamp is used for both fields, so creation and update times are equal on insert.
        final LocalDateTime now = LocalDateTimeUtil.now();
        tbUser.setCreateTime(now);
        tbUser.setUpdateTime(now);
        //新用户为未激活状态，激活后才能登录
        userMapper.insertSelective(tbUser);

    }

    /**
     * 修改用户密码
     *
     * @param email       邮箱
     * @param mobile      手机号
     * @param oldPassword 原始密码
     * @param newPassword 新密码
     */
    @Override
    public void updatePassword(final String email, final String mobile, final String oldPassword, final String newPassword) {
        if (StringUtils.isBlank(email)
                && StringUtils.isBlank(mobile)) {
            throw new UserBizException(ErrorCodeEnum.USER1001);
        }
        // Only the new password must be non-blank. A blank oldPassword still reaches
        // checkPassword, which accepts it only when the account has neither a BWPLUS nor a BW
        // password.
        if (StringUtils.isBlank(newPassword)) {
            throw new UserBizException(ErrorCodeEnum.USER1002);
        }


        TbUser user = getUser(email, mobile);
        if (user == null) {
            throw new UserBizException(ErrorCodeEnum.USER1003);
        }

        if (!checkPassword(user, oldPassword)) {
            throw new UserBizException(ErrorCodeEnum.USER1004);
        }
        // Goes through resetPassword, so an account in the forget-password state also becomes
        // activated here.
        resetPassword(user, newPassword);
    }

    /**
     * 重置密码
     * 生成新的BWPLUS盐与密码，并清空BW账号密码；
     * 忘记密码状态的用户同时恢复为已激活状态。
     *
     * @param user     用户信息
     * @param password 密码明文
     */
    private void resetPassword(final TbUser user, final String password) {
        // A fresh salt is drawn on every reset, so the same password yields a different stored
        // value each time.
        final byte[] salt = Digests.generateSalt(PasswordState.SALT_SIZE);
        final byte[] hashPassword = Digests.sha1(password.getBytes(), salt, PasswordState.HASH_ITERATIONS);
        final String passwordHash = Encodes.encodeHex(salt) + Encodes.encodeHex(hashPassword);

        // The two updates differ only in the state column; both null bwPassword and bwSalt, which
        // stops the BW scheme from matching afterwards. Any other state, including a not-activated
        // one, is left as it was.
        if (UserState.USER_FORGET_PASSWORD.equals(user.getState())) {
            //如果原来是忘记密码的，更新密码并恢复为已激活状态
            userMapper.update(update -> update.set(state).equalTo(UserState.USER_ACTIVATE)
                    .set(bwplusSalt).equalTo(Encodes.encodeHex(salt))
                    .set(bwplusPassword).equalTo(passwordHash)
                    .set(bwPassword).equalToNull()
                    .set(bwSalt).equalToNull()
                    .set(updateTime).equalTo(LocalDateTimeUtil.now())
                    .where(id, isEqualTo(user::getId)));
        } else {
            //否则只更新密码，保持原状态
            userMapper.update(update -> update
                    .set(bwplusSalt).equalTo(Encodes.encodeHex(salt))
                    .set(bwplusPassword).equalTo(passwordHash)
                    .set(bwPassword).equalToNull()
                    .set(bwSalt).equalToNull()
                    .set(updateTime).equalTo(LocalDateTimeUtil.now())
                    .where(id, isEqualTo(user::getId)));
        }
    }


    /**
     * 忘记密码
     *
     * @param email       邮箱
     * @param mobile      手机号
     * @param newPassword 新密码
     */
    @Override
    public void forgetPassword(final String email, final String mobile, final String newPassword) {
        if (StringUtils.isBlank(email)
                && StringUtils.isBlank(mobile)) {
            throw new UserBizException(ErrorCodeEnum.USER1001);
        }
        if (StringUtils.isBlank(newPassword)) {
            throw new UserBizException(ErrorCodeEnum.USER1002);
        }

        // Unlike updatePassword, no old password is checked, so the new password replaces whatever
        // is stored.
        final TbUser user = getUser(email, mobile);
        if (user == null) {
            throw new UserBizException(ErrorCodeEnum.USER1003);
        }
        resetPassword(user, newPassword);

    }

    /**
     * 绑定第三方用户
     *
     * @param email     邮箱
     * @param mobile    手机号
     * @param thirdType 第三方类型
     * @param thirdId   第三方用户id
     * @param appId     应用编号id
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void bindThirdUser(final String email, final String mobile, final String thirdType, final String thirdId, final String appId) {
        if (StringUtils.isBlank(email)
                && StringUtils.isBlank(mobile)) {
            throw new UserBizException(ErrorCodeEnum.USER1001);
        }
        if (StringUtils.isBlank(thirdType)
                || StringUtils.isBlank(thirdId)
                || StringUtils.isBlank(appId)) {
            throw new UserBizException(ErrorCodeEnum.USER1006);
        }

        TbUser user = getUser(email, mobile);
        if (user == null) {
            // A missing account is created with no password or state; insertSelective leaves null
            // fields out of the insert. The method is transactional with rollbackFor Exception, so
            // this insert is undone if the binding write fails.
            user = new TbUser();
            user.setEmail(email);
            user.setMobile(mobile);
            final LocalDateTime now = LocalDateTimeUtil.now();
            user.setCreateTime(now);
            user.setUpdateTime(now);
            userMapper.insertSelective(user);
        }
        /**
         * 检查是否已经绑定当前账号
         * a、如果没绑定则去绑定当前账号
         * b、如果绑定了，则更新绑定关系
         */
        final Integer userId = user.getId();
        // A binding is identified by user, thirdType and appId, not by thirdId. A user therefore
        // holds at most one binding per type and app through this method.
        final Optional<TbThirdUser> thirdUser = tbThirdUserMapper.selectOne(query -> query.where(TbThirdUserDynamicSqlSupport.userId, isEqualTo(userId)).and(TbThirdUserDynamicSqlSupport.thirdType, isEqualTo(thirdType)).and(TbThirdUserDynamicSqlSupport.appId, isEqualTo(appId)));
        thirdUser.ifPresent(tu -> {
            /**
             * 1、如果已然绑定的三方ID和当前相同，则不再更新
             * 2、不相同，则更新三方用户绑定关系
             */
            if (!StringUtils.equals(thirdId, tu.getThirdId())) {
                // An equal thirdId writes nothing; a different one is replaced in place, keeping
                // the row id and bindTime.
                tbThirdUserMapper.update(setUpdate -> setUpdate.set(TbThirdUserDynamicSqlSupport.thirdId).equalTo(thirdId).where(TbThirdUserDynamicSqlSupport.id, isEqualTo(tu::getId)));
            }
        });
        //绑定关系不存在
        if (!thirdUser.isPresent()) {
            // Runs only when the lookup found no row for this user, type and app.
            final TbThirdUser tbThirdUser = new TbThirdUser();
            tbThirdUser.setAppId(appId);
            tbThirdUser.setUserId(user.getId());
            tbThirdUser.setThirdId(thirdId);
            tbThirdUser.setThirdType(thirdType);
            tbThirdUser.setBindTime(LocalDateTimeUtil.now());
            tbThirdUserMapper.insertSelective(tbThirdUser);
        }
    }

    /**
     * 手机号绑定邮箱
     * 只有原来用户邮箱未设置的，则可以绑定。
     *
     * @param email  邮箱
     * @param mobile 手机号
     */
    @Override
    public void bindEmail(final String email, final String mobile) {
        if (StringUtils.isBlank(email)
                || StringUtils.isBlank(mobile)) {
            throw new UserBizException(ErrorCodeEnum.USER1001);
        }

        // The account is looked up by mobile only, so an account matching just the email cannot be
        // picked here.
        TbUser user = getUser(null, mobile);
        if (user == null) {
            throw new UserBizException(ErrorCodeEnum.USER1003);
        }
        // An email that is already set is never overwritten.
        if (StringUtils.isNotBlank(user.getEmail())) {
            throw new UserBizException(ErrorCodeEnum.USER1007);
        }
        // The new email must not belong to any account; this is checked before the update.
        final TbUser emailUser = getUser(email, null);
        if (emailUser != null) {
            throw new UserBizException(ErrorCodeEnum.USER1012);
        }
        // Only email and updateTime change; state and passwords are untouched.
        userMapper.update(update -> update.set(TbUserDynamicSqlSupport.email).equalTo(email)
                .set(TbUserDynamicSqlSupport.updateTime).equalTo(LocalDateTimeUtil.now())
                .where(TbUserDynamicSqlSupport.id, isEqualTo(user::getId)));
    }

    /**
     * 邮箱绑定手机号
     * 只有之前用户未设置手机号的，可以设置
     *
     * @param email  邮箱
     * @param mobile 手机号
     */
    @Override
    public void bindMobile(final String email, final String mobile) {
        if (StringUtils.isBlank(email)
                || StringUtils.isBlank(mobile)) {
            throw new UserBizException(ErrorCodeEnum.USER1001);
        }
        // Mirrors bindEmail: the account is found by email only, and its mobile must be unset and
        // the new mobile unused elsewhere, otherwise USER1008 or USER1013 is thrown.
        final TbUser user = getUser(email, null);
        if (user == null) {
            throw new UserBizException(ErrorCodeEnum.USER1003);
        }
        if (StringUtils.isNotBlank(user.getMobile())) {
            throw new UserBizException(ErrorCodeEnum.USER1008);
        }

        final TbUser mobileUser = getUser(null, mobile);
        if (mobileUser != null) {
            throw new UserBizException(ErrorCodeEnum.USER1013);
        }
        userMapper.update(update -> update.set(TbUserDynamicSqlSupport.mobile).equalTo(mobile)
                .set(TbUserDynamicSqlSupport.updateTime).equalTo(LocalDateTimeUtil.now())
                .where(TbUserDynamicSqlSupport.id, isEqualTo(user::getId)));
    }

    /**
     * 用户激活状态检查。
     *
     * @param userState 用户当前的激活状态
     * @return true:激活完成，false:未激活
     */
    private boolean checkSsoActivate(final Integer userState) {
        // Only these two states pass. Every other value blocks login and is accepted by activate.
        return UserState.USER_ACTIVATE.equals(userState) || UserState.USER_FORGET_PASSWORD.equals(userState);
    }

    /**
     * 用户激活
     * 只有未激活的用户可以激活，
     * 忘记密码状态的用户视为已激活，这里不接受
     *
     * @param email  邮箱
     * @param mobile 手机号
     */
    @Override
    public void activate(final String email, final String mobile) {
        if (StringUtils.isBlank(email)
                && StringUtils.isBlank(mobile)) {
            throw new UserBizException(ErrorCodeEnum.USER1001);
        }
        final TbUser user = getUser(email, mobile);
        if (user == null) {
            throw new UserBizException(ErrorCodeEnum.USER1003);
        }
        //已激活（含忘记密码状态）的用户不能重复激活
        if (checkSsoActivate(user.getState())) {
            // Both active states, including forget-password, are rejected here.
            throw new UserBizException(ErrorCodeEnum.USER1010);
        }
        // Sets only the state; unlike the other updates, updateTime is not touched.
        userMapper.update(update -> update.set(TbUserDynamicSqlSupport.state).equalTo(UserState.USER_ACTIVATE)
                .where(TbUserDynamicSqlSupport.id, isEqualTo(user.getId())));
    }


    /**
     * 根据邮箱或手机号获取用户信息
     *
     * @param email  邮箱
     * @param mobile 手机号
     * @return 用户信息
     */
    @Override
    public UserInfo getUserInfo(final String email, final String mobile) {
        if (StringUtils.isBlank(email)
                && StringUtils.isBlank(mobile)) {
            throw new UserBizException(ErrorCodeEnum.USER1001);
        }
        final TbUser user = getUser(email, mobile);
        if (user == null) {
            throw new UserBizException(ErrorCodeEnum.USER1003);
        }
        // Read-only: unlike login, no state or password check is made.
        return tbUserToUserInfo(user);
    }

    @Override
    public UserInfo thirdLogin(final String email, final String mobile, final String thirdType, final String thirdId, final String appId,
                               final String bindEmail) {
        if (StringUtils.isBlank(thirdType)
                || StringUtils.isBlank(thirdId)
                || StringUtils.isBlank(appId)) {
            throw new UserBizException(ErrorCodeEnum.USER1006);
        }
        /**
         * 第三方登陆流程处理
         * 1、通过第三方ID、第三方类型与应用查询是否已经绑定过账号。
         * 2、已经绑定，则按常规登陆处理；账号为第三方未激活状态时，邮箱与bindEmail不同则更新用户邮箱。
         * 3、未绑定，则按邮箱（bindEmail优先）或手机号查询账号，没有找到账号则创建，并添加绑定关系。
         * 4、账号为第三方未激活状态时，抛出对应的异常。
         */
        final LocalDateTime now = LocalDateTimeUtil.now();
        // Bound path: the binding is found by thirdId, thirdType and appId.
        final Optional<TbThirdUser> thirdUser = tbThirdUserMapper.selectOne(query -> query
                .where(TbThirdUserDynamicSqlSupport.thirdId, isEqualTo(thirdId))
                .and(TbThirdUserDynamicSqlSupport.thirdType, isEqualTo(thirdType))
                .and(TbThirdUserDynamicSqlSupport.appId, isEqualTo(appId)));
        if (thirdUser.isPresent()) {
            final Optional<TbUser> tbUser = userMapper.selectByPrimaryKey(thirdUser.get().getUserId());

            if (tbUser.isPresent()) {
                final TbUser user = tbUser.get();
                // An unconfirmed third-party account never logs in here. At most its email is
                // replaced by bindEmail, and USER1011 is then thrown.
                if (UserState.THIRD_USER_NOT_ACTIVATE.equals(user.getState())) {
                    //账号未确认
                    if (!StringUtils.equals(user.getEmail(), bindEmail)) {
                        //检查邮箱是否已被其他用户占用
                        if (getUser(bindEmail, null) != null) {
                            // This is reached only when the account's own email differs from
                            // bindEmail, so any match found here belongs to a different account.
                            throw new UserBizException(ErrorCodeEnum.USER1005);
                        }
                        user.setEmail(bindEmail);
                        user.setUpdateTime(now);
                        userMapper.updateByPrimaryKeySelective(user);
                    }
                    throw new UserBizException(ErrorCodeEnum.USER1011);
                }
                return tbUserToUserInfo(user);
            } else {
                // A binding that points at a missing user row is treated as an unknown account.
                throw new UserBizException(ErrorCodeEnum.USER1003);
            }
        }

        //指定了绑定邮箱时，使用绑定邮箱且账号为第三方未激活状态
        String thirdEmail = email;
        // Default for an account created here without a bindEmail: it is activated and can log in
        // at once.
        Integer state = UserState.USER_ACTIVATE;
        // With a bindEmail, that address replaces email in the lookup and creation below, and a
        // newly created account starts as THIRD_USER_NOT_ACTIVATE.
        if (StringUtils.isNotBlank(bindEmail)) {
            if (getUser(bindEmail, null) != null) {
                throw new UserBizException(ErrorCodeEnum.USER1005);
            } else {
                thirdEmail = bindEmail;
                state = UserState.THIRD_USER_NOT_ACTIVATE;
            }
        }

        //查找已有用户，不存在则创建
        TbUser user = getUser(thirdEmail, mobile);
        // An existing account keeps its own state; the computed state applies only to an account
        // created here. For example, a blank bindEmail and an email matching an active user links
        // that user and returns its info.
        if (user == null) {
            user = new TbUser();
            user.setEmail(thirdEmail);
            user.setMobile(mobile);
            user.setState(state);
            user.setCreateTime(now);
            user.setUpdateTime(now);
            userMapper.insertSelective(user);
        }
        //创建第三方登陆账号信息
        TbThirdUser tbThirdUser = new TbThirdUser();
        tbThirdUser.setAppId(appId);
        tbThirdUser.setUserId(user.getId());
        tbThirdUser.setThirdId(thirdId);
        tbThirdUser.setThirdType(thirdType);
        tbThirdUser.setBindTime(LocalDateTimeUtil.now());
        // The binding is inserted before the state check below, so it is written even on calls
        // that end with USER1011.
        tbThirdUserMapper.insertSelective(tbThirdUser);
        //  激活时与未激活的登陆处理应该有所不同。
        if (UserState.THIRD_USER_NOT_ACTIVATE.equals(user.getState())) {
            // Reached for a new account created with a bindEmail, or for an existing account
            // already in that state.
            throw new UserBizException(ErrorCodeEnum.USER1011);
        }
        return tbUserToUserInfo(user);
    }

    /**
     * BWPLUS账号简单密码验证
     *
     * @param user     要认证的用户信息
     * @param password 原始密码明文
     * @return 认证结果
     */
    private boolean bwplusCheckUser(final TbUser user, final String password) {
        if (StringUtils.isBlank(user.getBwplusPassword())) {
            // 只有BW账号也没有密码时，空密码才能通过
            if (StringUtils.isBlank(password) && StringUtils.isBlank(user.getBwPassword())) {
                // Example: with both hashes blank, a blank password returns true and a non-blank
                // one returns false.
                return true;
            }
            // When BWPLUS is blank but BW is set, this returns false and checkPassword leaves the
            // decision to bwCheckUser.
            return false;
        }
        if (StringUtils.isBlank(password)) {
            return false;
        }
        //开始验证账号密码
        byte[] salt = Encodes.decodeHex(user.getBwplusSalt());
        final byte[] hashPassword = Digests.sha1(password.getBytes(), salt, PasswordState.HASH_ITERATIONS);
        String passwordHash = user.getBwplusSalt() + Encodes.encodeHex(hashPassword);
        // 校验密码是否正确
        return StringUtils.equals(passwordHash, user.getBwplusPassword());
    }

    /**
     * BW账号简单密码验证
     *
     * @param user     要认证的用户账户
     * @param password 原始密码明文
     * @return 认证结果
     */
    private boolean bwCheckUser(final TbUser user, final String password) {
        if (StringUtils.isBlank(user.getBwPassword()) || StringUtils.isBlank(password)) {
            return false;
        }
        // The BW hash mixes in the email, so it matches only while the email it was built with is
        // unchanged. makeEncryption returns null on a blank email or salt, and null never equals
        // the non-blank stored hash.
        String passwordHash = makeEncryption(user.getEmail(), user.getBwSalt(), password);
        // 校验密码是否正确
        return StringUtils.equals(passwordHash, user.getBwPassword());
    }


    /**
     * 构建BW账号SHA1加密密码
     * 必须三数据齐全才能生产密码
     *
     * @param email 用户邮箱
     * @param salt  加密盐
     * @param pwd   原始密码明文
     * @return encrypt password 返回加密后的密码Hex码
     */
    private String makeEncryption(final String email, final String salt, final String pwd) {
        if (StringUtils.isBlank(email)
                || StringUtils.isBlank(salt)
                || StringUtils.isBlank(pwd)) {
            return null;
        }

        // startIndex is one past the first '@'. Example: with the '@' at index 4, startIndex is 5,
        // domain is the text after the '@', and ends is the four characters before it.
        final int startIndex = email.indexOf("@") + 1;

        final String domain = email.substring(startIndex);

        final String ends = email.substring(0, startIndex - 1);

        final StringBuilder sb = new StringBuilder();

        // The input order is password, domain, salt, then the part before the '@'; changing it
        // changes every BW hash.
        sb.append(pwd).append(domain).append(salt).append(ends);

        final byte[] result = Digests.sha1(sb.toString().getBytes());
        // Each byte becomes two hex characters, so an n-byte digest gives a 2n-character string.
        return byteArrayToHexString(result).toLowerCase();
    }

    /**
     * 数组转16进制码
     *
     * @param b 待转byte数组
     * @return 16进制数字
     */
    private String byteArrayToHexString(final byte[] b) {
        // Byte order is kept and no separators are added.
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * byte转16进制码
     *
     * @param b byte数字
     * @return 16进制码
     */
    private String byteToHexString(final byte b) {
        // Widening a byte keeps its sign, so values 128 to 255 arrive as -128 to -1; adding 256
        // restores them.
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }
        // Example: -1 becomes 255, giving d1 15 and d2 15, so "ff"; 10 gives d1 0 and d2 10, so
        // "0a".
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }


}
