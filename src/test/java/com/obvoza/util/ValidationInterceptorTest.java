/*
 * Starts a Spring context holding a bean validator, ValidationInterceptor and two greeter beans.
 * It checks that calls on a class marked @AutoValidating have their parameter and return
 * constraints enforced, while the same parameter constraint on an unmarked class is ignored. A
 * fresh context is created with each test instance and closed after each test.
 */
package com.obvoza.util;

import static org.junit.Assert.assertEquals;

import javax.validation.ConstraintViolationException;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.junit.After;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

public class ValidationInterceptorTest {

    /**
     * beanWithoutAnnotationIsNotChecked shows that this class-level annotation is what brings the
     * checks into force.
     */
    @AutoValidating
    public static class Greeter {
        @NotNull
        public String greet(@Size(min = 2) String name) {
            // Returning null for "nobody" breaks the @NotNull on the return value.
            return "nobody".equals(name) ? null : "Hello " + name;
        }
    }

    public static class UncheckedGreeter {
        public String greet(@Size(min = 2) String name) {
            return "Hello " + name;
        }
    }

    /**
     * Auto-proxying wraps the beans, so each test takes its greeter from the context, and its
     * calls pass through the proxy.
     */
    @Configuration
    @EnableAspectJAutoProxy
    static class Config {
        @Bean LocalValidatorFactoryBean validator() { return new LocalValidatorFactoryBean(); }
        @Bean ValidationInterceptor validationInterceptor() { return new ValidationInterceptor(); }
        @Bean Greeter greeter() { return new Greeter(); }
        @Bean UncheckedGreeter uncheckedGreeter() { return new UncheckedGreeter(); }
    }

    AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Config.class);

    @After
    public void close() {
        context.close();
    }

    @Test
    public void validCallReturnsResult() {
        assertEquals("Hello Ola", context.getBean(Greeter.class).greet("Ola"));
    }

    @Test(expected = ConstraintViolationException.class)
    public void badArgumentIsRefused() {
        // A single character breaks @Size(min = 2).
        context.getBean(Greeter.class).greet("O");
    }

    @Test(expected = ConstraintViolationException.class)
    public void nullReturnIsRefused() {
        context.getBean(Greeter.class).greet("nobody");
    }

    @Test
    public void beanWithoutAnnotationIsNotChecked() {
        assertEquals("Hello O", context.getBean(UncheckedGreeter.class).greet("O"));
    }
}
