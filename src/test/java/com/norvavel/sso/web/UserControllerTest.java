/*
 * Drives the /user endpoints through MockMvc against the real database and checks both the code in
 * each JSON response and the rows left in the tables. Per-class lifecycle lets the non-static
 * setup and teardown use this instance's random run number. Setup inserts one corporate row whose
 * key every call sends as a Bearer token, and teardown removes what the run created. send builds
 * the POST, call adds the token, code extracts the response code, and row reads the stored user
 * directly.
 */
package com.norvavel.sso.web;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.norvavel.sso.base.constant.UserState;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 每个 /user 接口经由令牌切面、Controller、Service 与 Mapper 访问 MariaDB 的测试。
 * 账号与企业都带本次运行的随机编号，结束时删除。
 */
@SpringBootTest
@AutoConfigureMockMvc
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class UserControllerTest {
    /**
     * Six-digit number from 100000 to 999999, e.g. 123456, that tags every email, mobile, app code
     * and key this run creates, so teardown can select them by pattern.
     */
    private final String run = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));

    /**
     * App code, e.g. app-123456; the tests expect it as app_id on created users and bindings.
     */
    private final String code = "app-" + run;

    /**
     * Token value that the gate must accept, stored as corporate_key in setup.
     */
    private final String key = "key-" + run;

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Runs once before all tests; per-class lifecycle lets it be non-static and read the key and
     * code fields.
     */
    @BeforeAll
    void addCorporate() {
        jdbc.update("INSERT INTO corporate (code, corporate_key) VALUES (?, ?)", code, key);
    }

    @AfterAll
    void removeRows() {
        jdbc.update("DELETE FROM tb_third_user WHERE app_id = ?", code);
        jdbc.update("DELETE FROM tb_user WHERE email LIKE ? OR mobile LIKE ?", "%-" + run + "@%", "%" + run + "_");
        jdbc.update("DELETE FROM corporate WHERE code = ?", code);
    }

    private String email(String name) {
        return name + "-" + run + "@example.com";
    }

    private String mobile(int n) {
        // Run 123456 with n = 1 gives 131234561; n must stay a single digit for the teardown
        // pattern to match.
        return "13" + run + n;
    }

    /**
     * Posts form parameters to /user/<path> and parses the body as JSON whatever the HTTP status;
     * a null authorization sends no header at all.
     */
    private JsonNode send(String authorization, String path, String... params) throws Exception {
        MockHttpServletRequestBuilder request = post("/user/" + path);
        if (authorization != null) {
            request.header("Authorization", authorization);
        }
        // params alternate name and value, so their count must be even; ('email', e, 'password',
        // p) adds two parameters.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        // Reads the body as UTF-8 rather than the mock response's default charset, so non-ASCII
        // messages parse intact.
        String body = mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return mapper.readTree(body);
    }

    private JsonNode call(String path, String... params) throws Exception {
        return send("Bearer " + key, path, params);
    }

    private int code(String path, String... params) throws Exception {
        return call(path, params).get("code").asInt();
    }

    /**
     * queryForMap needs exactly one matching row and throws otherwise, so each use also asserts
     * that the user exists once.
     */
    private Map<String, Object> row(String email) {
        return jdbc.queryForMap("SELECT * FROM tb_user WHERE email = ?", email);
    }

    /** 注册并激活 */
    private void activeUser(String email, String password) throws Exception {
        assertThat(code("register", "email", email, "password", password)).isEqualTo(200);
        assertThat(code("activate", "email", email)).isEqualTo(200);
    }

    @Test
    @ExtendWith(OutputCaptureExtension.class)
    void keyGate(CapturedOutput output) throws Exception {
        String email = email("gate");
        // A missing header and an unknown key both give 401; the count that follows proves no user
        // was created.
        assertThat(send(null, "register", "email", email, "password", "pw").get("code").asInt()).isEqualTo(401);
        assertThat(send("Bearer unknown-" + run, "register", "email", email, "password", "pw").get("code").asInt()).isEqualTo(401);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM tb_user WHERE email = ?", Integer.class, email)).isZero();
        // With the valid key the same email reaches the service and is reported as missing, 1003.
        assertThat(code("checkUser", "email", email)).isEqualTo(1003);

        // Cookie与密码不写入日志
        mvc.perform(post("/user/login").header("Authorization", "Bearer " + key).header("Cookie", "JSESSIONID=sid-" + run)
                .param("email", email).param("password", "pw-" + run));
        // The email must appear, which proves the request was logged, while the session id and the
        // password must not.
        assertThat(output.getAll()).contains(email).doesNotContain("sid-" + run).doesNotContain("pw-" + run);
    }

    @Test
    void checkUser() throws Exception {
        assertThat(code("register", "email", email("check"), "password", "pw")).isEqualTo(200);
        assertThat(code("checkUser", "email", email("check"))).isEqualTo(1005);
        // An empty email and a whitespace-only mobile both count as missing, 1001.
        assertThat(code("checkUser", "email", "", "mobile", " ")).isEqualTo(1001);
    }

    @Test
    void register() throws Exception {
        String email = email("register");
        assertThat(code("register", "email", email, "password", "pw")).isEqualTo(200);
        Map<String, Object> row = row(email);
        assertThat(row.get("state")).isEqualTo(UserState.USER_NOT_ACTIVATE);
        assertThat(row.get("app_id")).isEqualTo(code);
        // 16 lowercase hex characters, that is 8 salt bytes as in PasswordState.SALT_SIZE.
        assertThat((String) row.get("bwplus_salt")).matches("[0-9a-f]{16}");
        // Salt followed by a hex SHA-1 digest: 16 + 40 = 56 characters.
        assertThat((String) row.get("bwplus_password")).startsWith((String) row.get("bwplus_salt")).hasSize(56);
        assertThat(code("register", "email", email, "password", "pw")).isEqualTo(1005);
        // A whitespace-only password counts as missing, 1002.
        assertThat(code("register", "mobile", mobile(0), "password", " ")).isEqualTo(1002);
    }

    @Test
    void activate() throws Exception {
        String email = email("activate");
        activeUser(email, "pw");
        assertThat(row(email).get("state")).isEqualTo(UserState.USER_ACTIVATE);
        // A second activation is refused with 1010.
        assertThat(code("activate", "email", email)).isEqualTo(1010);
    }

    @Test
    void login() throws Exception {
        String email = email("login");
        assertThat(code("register", "email", email, "mobile", mobile(1), "password", "pw")).isEqualTo(200);
        // The password is right but the account is not activated, so the result is 1011.
        assertThat(code("login", "email", email, "password", "pw")).isEqualTo(1011);
        assertThat(code("activate", "email", email)).isEqualTo(200);

        JsonNode user = call("login", "email", email, "password", "pw").get("result");
        assertThat(user.get("email").asText()).isEqualTo(email);
        assertThat(user.get("mobile").asText()).isEqualTo(mobile(1));
        assertThat(user.get("state").asInt()).isEqualTo(UserState.USER_ACTIVATE);
        // The user registered with a password, so a bwplus password exists.
        assertThat(user.get("existPassword").asBoolean()).isTrue();
        assertThat(row(email).get("last_login_time")).isNotNull();
        // The mobile alone identifies the same account.
        assertThat(code("login", "mobile", mobile(1), "password", "pw")).isEqualTo(200);
        assertThat(code("login", "email", email, "password", "bad")).isEqualTo(1004);
        assertThat(code("login", "email", email("nobody"), "password", "pw")).isEqualTo(1003);

        // 旧BW账号：SHA-1(密码 + 邮箱域名 + 盐 + 邮箱用户名)
        String legacy = email("legacy");
        jdbc.update("INSERT INTO tb_user (email, bw_password, bw_salt, state) VALUES (?, SHA1(CONCAT(?, ?, ?, ?)), ?, ?)",
                legacy, "old", "example.com", "salt", "legacy-" + run, "salt", UserState.USER_ACTIVATE);
        // Login must fall back to the legacy scheme when no bwplus password is stored.
        assertThat(code("login", "email", legacy, "password", "old")).isEqualTo(200);
    }

    @Test
    void updatePassword() throws Exception {
        String email = email("update");
        activeUser(email, "old");
        assertThat(code("updatePassword", "email", email, "oldPassword", "bad", "newPassword", "new")).isEqualTo(1004);
        assertThat(code("updatePassword", "email", email, "oldPassword", "old", "newPassword", "new")).isEqualTo(200);
        assertThat(code("login", "email", email, "password", "new")).isEqualTo(200);
        assertThat(code("login", "email", email, "password", "old")).isEqualTo(1004);

        // 没有新密码的旧BW账号不能以空原密码改密码
        String legacy = email("legacyupdate");
        jdbc.update("INSERT INTO tb_user (email, bw_password, bw_salt, state) VALUES (?, ?, ?, ?)",
                legacy, "hash", "salt", UserState.USER_ACTIVATE);
        // The row has no bwplus password and its bw_password matches nothing, so an empty old
        // password must fail with 1004.
        assertThat(code("updatePassword", "email", legacy, "oldPassword", "", "newPassword", "new")).isEqualTo(1004);
    }

    @Test
    void forgetPassword() throws Exception {
        String email = email("forget");
        activeUser(email, "old");
        // Sets the forgot-password state directly, because no endpoint exercised here sets it.
        jdbc.update("UPDATE tb_user SET state = ? WHERE email = ?", UserState.USER_FORGET_PASSWORD, email);
        assertThat(code("forgetPassword", "email", email, "newPassword", "new")).isEqualTo(200);
        // Setting the new password returns the account to activated.
        assertThat(row(email).get("state")).isEqualTo(UserState.USER_ACTIVATE);
        assertThat(code("login", "email", email, "password", "new")).isEqualTo(200);
    }

    @Test
    void bindThirdUser() throws Exception {
        String email = email("bind");
        // The email was never registered, yet the bind succeeds and row(email) later finds a user,
        // so binding creates the account.
        assertThat(code("bindThirdUser", "email", email, "thirdType", "wechat", "thirdId", "w1")).isEqualTo(200);
        assertThat(code("bindThirdUser", "email", email, "thirdType", "wechat", "thirdId", "w2")).isEqualTo(200);
        // Only w2 remains: binding the same type again for the same user and app replaces the
        // first row.
        assertThat(jdbc.queryForList("SELECT third_id FROM tb_third_user WHERE user_id = ? AND third_type = ? AND app_id = ?",
                String.class, row(email).get("id"), "wechat", code)).containsExactly("w2");
    }

    @Test
    void thirdLogin() throws Exception {
        // A blank thirdType gives 1006.
        assertThat(code("thirdLogin", "email", email("third"), "thirdType", "", "thirdId", "t1")).isEqualTo(1006);
        // The first login with a new third id and an email creates a user with that email.
        JsonNode created = call("thirdLogin", "email", email("third"), "thirdType", "qq", "thirdId", "t1-" + run).get("result");
        assertThat(created.get("email").asText()).isEqualTo(email("third"));
        // Without an email, the same type and id resolve to the same user.
        JsonNode bound = call("thirdLogin", "thirdType", "qq", "thirdId", "t1-" + run).get("result");
        assertThat(bound.get("id").asInt()).isEqualTo(created.get("id").asInt());

        String bindEmail = email("bindemail");
        // The account for bindEmail exists but is not activated, so the result is 1011.
        assertThat(code("thirdLogin", "thirdType", "qq", "thirdId", "t2-" + run, "bindEmail", bindEmail)).isEqualTo(1011);
        // A repeat also gives 1011, not 1005, so retrying before activation does not fail as a
        // duplicate.
        assertThat(code("thirdLogin", "thirdType", "qq", "thirdId", "t2-" + run, "bindEmail", bindEmail)).isEqualTo(1011);
        assertThat(code("activate", "email", bindEmail)).isEqualTo(200);
        // After activation the same call returns the user holding bindEmail.
        JsonNode user = call("thirdLogin", "thirdType", "qq", "thirdId", "t2-" + run, "bindEmail", bindEmail).get("result");
        assertThat(user.get("email").asText()).isEqualTo(bindEmail);
    }

    @Test
    void bindEmail() throws Exception {
        String email = email("bindmail");
        assertThat(code("register", "mobile", mobile(2), "password", "pw")).isEqualTo(200);
        // A user registered by mobile gets the email written into its own row.
        assertThat(code("bindEmail", "email", email, "mobile", mobile(2))).isEqualTo(200);
        assertThat(row(email).get("mobile")).isEqualTo(mobile(2));
        // The user already has an email, so a second one is refused with 1007.
        assertThat(code("bindEmail", "email", email("other"), "mobile", mobile(2))).isEqualTo(1007);
        assertThat(code("register", "mobile", mobile(3), "password", "pw")).isEqualTo(200);
        // An email already used by another user gives 1012.
        assertThat(code("bindEmail", "email", email, "mobile", mobile(3))).isEqualTo(1012);
    }

    @Test
    void bindMobile() throws Exception {
        String email = email("bindmobile");
        assertThat(code("register", "email", email, "password", "pw")).isEqualTo(200);
        assertThat(code("bindMobile", "email", email, "mobile", mobile(4))).isEqualTo(200);
        assertThat(row(email).get("mobile")).isEqualTo(mobile(4));
        // The user already has a mobile, so a second one is refused with 1008.
        assertThat(code("bindMobile", "email", email, "mobile", mobile(5))).isEqualTo(1008);
        assertThat(code("register", "email", email("bindmobile2"), "password", "pw")).isEqualTo(200);
        // A mobile already used by another user gives 1013.
        assertThat(code("bindMobile", "email", email("bindmobile2"), "mobile", mobile(4))).isEqualTo(1013);
    }

    @Test
    void getUserInfo() throws Exception {
        String email = email("info");
        assertThat(code("register", "email", email, "password", "pw")).isEqualTo(200);
        JsonNode user = call("getUserInfo", "email", email).get("result");
        assertThat(user.get("email").asText()).isEqualTo(email);
        // Unactivated users are still returned, with state 0.
        assertThat(user.get("state").asInt()).isEqualTo(UserState.USER_NOT_ACTIVATE);
        assertThat(code("getUserInfo", "email", email("nobody"))).isEqualTo(1003);
    }
}
