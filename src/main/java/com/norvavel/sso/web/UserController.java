/*
 * Exposes user account operations as POST endpoints under /user, where each account is addressed
 * by email or mobile. Every handler passes its request parameters unchanged to the injected
 * UserService and returns the outcome through the inherited handleResult. Login, thirdLogin and
 * getUserInfo wrap the UserInfo the service returns. The other handlers ignore any service result
 * and wrap a fixed boolean.
 */
package com.norvavel.sso.web;

import com.norvavel.sso.base.BaseController;
import com.norvavel.sso.pojo.UserInfo;
import com.norvavel.sso.service.UserService;
import com.norvavel.sso.util.wrapper.Wrapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户相关
 */
@RestController
@RequestMapping("/user")
public class UserController extends BaseController {

	/**
	 * The single collaborator. The controller keeps no state of its own, so all checks and
	 * persistence happen in this service.
	 */
	@Autowired
	private UserService userService;

	/**
	 * 登陆
	 * 
	 * @param email    邮箱
	 * @param mobile   手机号
	 * @param password 密码
	 */
	@PostMapping("/login")
	public Wrapper login(String email, String mobile, String password) {
		// Either email or mobile may be null. The service decides which identifier applies.
		UserInfo u = userService.login(email, mobile, password);
		return handleResult(u);
	}

	/**
	 * 第一步. 输入账号, （验证某账号能否注册 ，后台自动区分)。分两步注册是因为，
	 * 账号(邮箱 或 手机号) 需要使用验证码等手段进行验证，所以该步骤可以验证账号。 即:验证后才能进入下一步。
	 * 
	 * @param email
	 * @param mobile
	 */
	@PostMapping("/checkUser")
	public Wrapper checkUser(String email, String mobile) {
		userService.checkUser(email, mobile);
		// Any value the service returns is not used. The response carries false whenever the call
		// returns normally.
		return handleResult(false);
	}

	/**
	 * 第二步. 输入密码，完成注册.
	 * 
	 * @param email
	 * @param mobile
	 * @param password
	 */
	@PostMapping("/register")
	public Wrapper register(String email, String mobile, String password) {
		// appId comes from a request attribute, not a request parameter, so a client cannot supply
		// it as a form field. If the attribute is absent, null is passed on; otherwise its
		// toString value is used.
		Object appId = getRequest().getAttribute("appId");
		userService.register(email, mobile, password, appId == null ? null : appId.toString());
		return handleResult(true);
	}

	/**
	 * 验证成功，激活.
	 * 
	 * @param email
	 * @param mobile
	 */
	@PostMapping("/activate")
	public Wrapper activate(String email, String mobile) {
		userService.activate(email, mobile);
		return handleResult(true);
	}

	/**
	 * 修改密码
	 * 
	 * @param oldPassword
	 * @param newPassword
	 */
	@PostMapping("/updatePassword")
	public Wrapper updatePassword(String email,String mobile, String oldPassword, String newPassword) {
		userService.updatePassword(email,mobile, oldPassword, newPassword);
		return handleResult(true);
	}
	
	/**
	 * 忘记密码
	 * 输入账号(验证码)，设置新密码
	 * @param newPassword
	 */
	@PostMapping("/forgetPassword")
	public Wrapper forgetPassword(String email,String mobile, String newPassword) {
		userService.forgetPassword(email,mobile, newPassword);
		return handleResult(true);
	}

	/**
	 * 绑定第三方用户
	 * 
	 * @param email
	 * @param mobile
	 */
	@PostMapping("/bindThirdUser")
	public Wrapper bindThirdUser(String email,String mobile,String thirdType,String thirdId) {
		// Same appId handling as register: the attribute, converted to a string, or null when
		// missing.
		Object appId = getRequest().getAttribute("appId");
		userService.bindThirdUser(email,mobile, thirdType,thirdId, appId == null ? null : appId.toString());
		return handleResult(true);
	}
	/**
	 * 第三方直接登录
	 * @param email
	 * @param mobile
	 * @param thirdType
	 * @param thirdId
	 */
	@PostMapping("/thirdLogin")
	public Wrapper thirdLogin(String email,String mobile,String thirdType,String thirdId,String bindEmail) {
		Object appId = getRequest().getAttribute("appId");
		// bindEmail is passed last, after appId, matching the service's parameter order rather
		// than the order of this method's parameters.
		UserInfo u =  userService.thirdLogin(email,mobile, thirdType,thirdId, appId == null ? null : appId.toString(),bindEmail);
		return handleResult(u);
	}

	/**
	 * 绑定邮箱
	 */
	@PostMapping("/bindEmail")
	public Wrapper bindEmail(String email, String mobile) {
		userService.bindEmail(email, mobile);
		return handleResult(true);
	}

	/**
	 * 绑定手机号
	 * @param email
	 * @param mobile
	 */
	@PostMapping("/bindMobile")
	public Wrapper bindMobile(String email, String mobile) {
		userService.bindMobile(email, mobile);
		return handleResult(true);
	}

	/**
	 * 取user基本信息
	 */
	@PostMapping("/getUserInfo")
	public Wrapper getUserInfo(String email, String mobile) {
		// Looks up the user by the same email or mobile pair used elsewhere and returns the
		// UserInfo wrapped.
		UserInfo u = userService.getUserInfo(email, mobile);
		return handleResult(u);
	}
	
}
