/*
 * Starts the Spring Boot application; @SpringBootApplication scans com.norvavel.sso and its
 * subpackages for components.
 */
package com.norvavel.sso;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class SsoApplication {

    public static void main(String[] args) {
        SpringApplication.run(SsoApplication.class, args);
    }
}
