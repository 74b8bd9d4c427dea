/*
 * Starts an embedded Kafka broker on port 9092 with the topic already created, runs Producer.main
 * and checks that exactly one record arrives whose JSON name is "张三".
 */
package com.dranolor.dde.test.producer;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;

@EmbeddedKafka(ports = 9092, topics = "dde.api.msg.push.test")
class ProducerTest {

    @Test
    void mainSendsTheTestMessage(EmbeddedKafkaBroker broker) {
        // main runs on its own thread, so the test can read while it sends; checked exceptions are
        // wrapped because Runnable cannot throw them.
        Thread producer = new Thread(() -> {
            try {
                Producer.main(new String[0]);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // As a daemon, a main that never returns cannot keep the JVM alive.
        producer.setDaemon(true);
        producer.start();
        // Group "test" with auto-commit on; the consumer is closed when the block ends.
        try (Consumer<String, String> consumer = new KafkaConsumer<>(KafkaTestUtils.consumerProps("test", "true", broker),
            new StringDeserializer(), new StringDeserializer())) {
            broker.consumeFromAnEmbeddedTopic(consumer, "dde.api.msg.push.test");
            // Fails unless exactly one record comes within the default timeout.
            String message = KafkaTestUtils.getSingleRecord(consumer, "dde.api.msg.push.test").value();
            assertThat(JSONObject.parseObject(message).getString("name")).isEqualTo("张三");
        }
    }
}
