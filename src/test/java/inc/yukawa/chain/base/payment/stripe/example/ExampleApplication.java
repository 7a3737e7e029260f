package inc.yukawa.chain.base.payment.stripe.example;

import inc.yukawa.chain.base.payment.stripe.anno.ScanForEventHandlers;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * The library's example: a WebFlux application that does the caller's part. Started with
 * mvn spring-boot:test-run; the handlers come in through ScanForEventHandlers.
 */
@SpringBootApplication
@ScanForEventHandlers
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
