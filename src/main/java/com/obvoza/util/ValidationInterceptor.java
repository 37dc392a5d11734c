/*
 * Runs Bean Validation around public methods of classes annotated AutoValidating: arguments are
 * checked before the call and the return value after it, and any violations are thrown together as
 * a ConstraintViolationException.
 */
package com.obvoza.util;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.validation.ValidatorFactory;
import javax.validation.executable.ExecutableValidator;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Handle bean validation of method parameters and return values inside Spring's AOP machinery.
 */
@Aspect
public class ValidationInterceptor {

    @Autowired
    private ValidatorFactory validatorFactory;

    @Around("@within(com.obvoza.util.AutoValidating) && execution(public * *(..))")
    public Object validateMethodInvocation(ProceedingJoinPoint pjp) throws Throwable {
        MethodSignature signature = (MethodSignature) pjp.getSignature();
        ExecutableValidator methodValidator = validatorFactory.getValidator().forExecutables();
        // An empty group array validates against the Default group; violations here stop the call
        // before the target method runs.
        Set<ConstraintViolation<Object>> parametersViolations = methodValidator.validateParameters(pjp.getTarget(),
                signature.getMethod(), pjp.getArgs(), new Class[0]);
        if (!parametersViolations.isEmpty()) {
            throw new ConstraintViolationException(parametersViolations);
        }

        // Exceptions from the target propagate unchanged, and the return value is checked only
        // after a normal return.
        Object result = pjp.proceed();

        Set<ConstraintViolation<Object>> returnValueViolations = methodValidator. validateReturnValue(pjp.getTarget(),
                signature.getMethod(), result, new Class[0]);
        if (!returnValueViolations.isEmpty()) {
            throw new ConstraintViolationException(returnValueViolations);
        }

        return result;
    }

}
