/*
 * Spring aspect that wraps each public method of classes directly in the com.norvavel.sso.web
 * package. Before each call it tags the thread's MDC with a random five-character trace id. It
 * then logs the URL, headers, HTTP method, client IPs and arguments, masking authorization,
 * cookie, session and password values. Finally it requires a Bearer token that matches a
 * Corporate's key and stores that corporate's code as request attribute appId. A missing or
 * unknown token aborts the call with UserBizException UNPERMISSION, while doAround times the call
 * and clears the MDC, and doAfterReturning logs the result as JSON.
 */
package com.norvavel.sso.handler;

import com.norvavel.sso.base.enums.ErrorCodeEnum;
import com.norvavel.sso.dao.CorporateDynamicSqlSupport;
import com.norvavel.sso.dao.CorporateMapper;
import com.norvavel.sso.exception.UserBizException;
import com.norvavel.sso.pojo.Corporate;
import com.norvavel.sso.util.BeanUtil;
import com.norvavel.sso.util.IpUtil;
import com.norvavel.sso.util.JacksonUtil;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Optional;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.mybatis.dynamic.sql.SqlBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;

/**
 * 在Web中Controller服务拦截处理类
 * <p>
 * 用于统一输出web调用的请求和返回参数信息，请求错误时输出错误信息
 */
@Aspect
@Component
public class WebControllerAop {
    /**
     * 链路变量 TRACE_ID 做一个别名
     */
    public static final String LOG_TRACE_ID = "traced";
    private static final Logger logger = LoggerFactory.getLogger(WebControllerAop.class);

    /**
     * <pre>
     * 定义一个pointCut  出现在public修饰的,参数为0个或多个任意类型，返回值任意类型，在web包下的所有类上
     * 执行方式为：类名.函数名(参数)
     * 解释：
     * execution(), 最里面是我们的方法名称，当然，前面可以加上"*"来通配
     * ()中是我们方法的参数，".."双点表示任意参数
     * "*(" 前加上*表示以什么什么结尾,后加上*表示以什么什么开头,前后都加上*表示包含
     *
     *
     * ()前面的*表示通配方法的返回值和返回类型,空格后面就是类名、方法名、参数
     * 再前面是包名 里面的*表示通配包名
     * .*. 包名和类名之间的*表示通配类名
     *
     * </pre>
     */
    @Pointcut(value = "execution(public * com.norvavel.sso.web.*.*(..))")
    public void webLog() {
    }

    /**
     * 定义在webLog()方法执行之前执行该方法
     *
     * @param joinPoint
     */
    @Before("webLog()")
    public void doBefore(JoinPoint joinPoint) throws Exception {
        // token and req are declared outside the try so the token check after it still runs when
        // logging fails; if anything throws before the Authorization header is read, token stays
        // null and the call is rejected.
        String token = null;
        HttpServletRequest req = null;
        try {
            // 1.生成traceid
            String traceId = RandomStringUtils.randomAlphanumeric(5);
            // The id stays in the MDC under key traced until doAround's finally block clears it,
            // so log lines for this call carry it.
            MDC.put(WebControllerAop.LOG_TRACE_ID, traceId);

            // 2.Load the parameter information
            Signature signature = joinPoint.getSignature();
            MethodSignature methodSignature = (MethodSignature) signature;
            String[] paramNames = methodSignature.getParameterNames();
            // getRequestAttributes() returns null when no request is bound to the thread; the
            // resulting exception is caught below, token stays null and the call is rejected.
            ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
            req = attributes.getRequest();
            // 打印请求内容
            logger.info("===============请求内容===============");
            logger.info("=====>请求地址 : " + req.getRequestURL().toString());
            Enumeration<String> headerNames = req.getHeaderNames();
            StringBuffer header = new StringBuffer("[");
            while (headerNames.hasMoreElements()) {
                String hk = headerNames.nextElement();
                String hv = req.getHeader(hk);
                // 认证头、Cookie与会话头不输出到日志
                boolean isAuthorization = StringUtils.equalsIgnoreCase(hk, "Authorization");
                // Any header whose name contains cookie or session, in any case, is logged as
                // ******, and so is Authorization.
                boolean isSecret = isAuthorization || StringUtils.containsAnyIgnoreCase(hk, "cookie", "session");
                header.append(hk + "=" + (isSecret ? "******" : hv) + ",");
                try {
                    // Header names are matched ignoring case.
                    if (isAuthorization) {
                        // The prefix test is case-sensitive: "Bearer abc" yields token abc, while
                        // "bearer abc" or a bare "abc" leave token null.
                        if (StringUtils.isNotBlank(hv) && hv.startsWith("Bearer ")) {
                            token = hv.replaceFirst("Bearer ", "");
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Drops the trailing comma, so "[Host=x,Accept=y," becomes "[Host=x,Accept=y]"; with
            // no headers the buffer is just "[" and ends as "[]".
            if (header.charAt(header.length() - 1) == ',') {
                header = header.deleteCharAt(header.length() - 1);
            }
            header.append("]");
            logger.info("=====>请求头 : " + header);

            logger.info("=====>请求方式 : " + req.getMethod());
            logger.info("=====>请求IP : " + IpUtil.getIpAddress(req));
            logger.info("=====>请求新IP : " + IpUtil.getIpFromRequest(req));
            logger.info("=====>方法所在包:" + signature.getDeclaringTypeName());
            logger.info("=====>CLASS_METHOD : " + joinPoint.getSignature().getDeclaringTypeName() + "." + joinPoint.getSignature().getName());
            logger.info("=====>请求类方法 : " + signature.getName());
            logger.info("=====>请求类参数名 : " + Arrays.toString(paramNames));
            // 密码参数不输出到日志
            Object[] args = joinPoint.getArgs().clone();
            for (int i = 0; paramNames != null && i < paramNames.length; i++) {
                if (StringUtils.containsIgnoreCase(paramNames[i], "password")) {
                    args[i] = "******";
                }
            }
            logger.info("=====>请求类参数值 : " + Arrays.toString(args));

            // 1.获取controller中方法参数和参数值
            StringBuffer sb = new StringBuffer();
            // A null name array is treated as having no parameters, which gives "[]".
            int paramLength = null == paramNames ? 0 : paramNames.length;
            sb.append("[");
            for (int i = 0; i < paramLength; i++) {
                Object object = args[i];
                // Uploaded files, servlet requests and responses are left out of the JSON list,
                // and masked password values appear as their ****** string.
                if (!(object instanceof MultipartFile) && !(object instanceof ServletRequest) && !(object instanceof ServletResponse)) {
                    sb.append(paramNames[i]).append("=").append(object == null ? null: JacksonUtil.toJson(object)).append(",");
                }
            }
            if (sb.charAt(sb.length() - 1) == ',') {
                sb = sb.deleteCharAt(sb.length() - 1);
            }
            sb.append("]");
            logger.info("=====>请求类方法参数名称和值：" + sb);
        } catch (Exception e) {
            logger.warn("=====>@Before：请求参数转换异常", e);
        }
        // 未携带Bearer令牌时拒绝访问
        if (StringUtils.isBlank(token)) {
            throw new UserBizException(ErrorCodeEnum.UNPERMISSION);
        }

        // 根据token获取corporate
        CorporateMapper corporateMapper = BeanUtil.getBean(CorporateMapper.class) ;
        // Copied into a new local because token is reassigned above and the lambda needs an
        // effectively final variable.
        String finalToken = token;
        // A token is accepted only if a Corporate row has it as corporateKey; no match ends the
        // call with UNPERMISSION.
        Optional<Corporate> corporateOptional = corporateMapper.selectOne(dsl -> dsl.where(CorporateDynamicSqlSupport.corporateKey, SqlBuilder.isEqualTo(finalToken)));
        if (! corporateOptional.isPresent()){
            throw new UserBizException(ErrorCodeEnum.UNPERMISSION);
        }

        Corporate corporate = corporateOptional.get();
        logger.info("=====>corporate：" + corporate.getCode());

        if (req != null){
            //将app编码设置到请求属性中
            req.setAttribute("appId", corporate.getCode());
        }
        logger.info("===============请求内容===============");
    }

    @AfterReturning(returning = "ret", pointcut = "webLog()")             // returning的值和doAfterReturning的参数名一致
    public void doAfterReturning(Object ret) throws Throwable {
        // 处理完请求，返回内容
        logger.info("--------------返回内容----------------");
        logger.info("=====>@AfterReturning：响应参数为：{}", JacksonUtil.toJson(ret));
        logger.info("--------------返回内容----------------");
    }

    @AfterThrowing(value = "webLog()")
    public void doAfterThrowing(JoinPoint jp) {
        // Only a fixed line is logged here, not the exception itself.
        logger.info("=====>执行方法异常......");
    }

   @After("webLog()")
   public void after(JoinPoint jp) {
   }

    @Around("webLog()")
    public Object doAround(ProceedingJoinPoint pjp) throws Throwable {
        // Elapsed time is logged in the finally block, so it is reported whether proceed returns
        // or throws; the throwable is rethrown unchanged.
        long startTime = System.currentTimeMillis();
        Object o = null;
        try {
            o = pjp.proceed();
        } catch (Throwable throwable) {
            throw throwable;
        } finally {
            // 执行完开始时间
            long endTime = System.currentTimeMillis();
            logger.info("=====>处理本次请求共耗时：{} ms", (endTime - startTime));
            // Clearing the MDC removes the trace id, so it does not carry over to the next request
            // handled by the same thread.
            MDC.clear();
        }
        return o;
    }

}
