/*
 * Publishes a small JSON message to a fixed Kafka topic every ten seconds, forever, and logs each
 * broker acknowledgement asynchronously. main builds one producer from initProperties, then each
 * loop pass wraps an initMsg payload in a record with no partition or key, sends it without
 * blocking, and prints a running count.
 */
package com.dranolor.dde.test.producer;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;

public class Producer {

    public static void main(String[] args) throws InterruptedException, ExecutionException {
        AtomicInteger sentCount = new AtomicInteger(0);
        KafkaProducer producer = new KafkaProducer(initProperties());
        while (true) {
            try {
                // 异步发送
                ProducerRecord<String, String> record = new ProducerRecord<String, String>("dde.api.msg.push.test",
                    null, null, initMsg());
                // The elapsed time printed below covers only how long send() takes to return, not
                // delivery, because the callback runs later.
                long time = System.currentTimeMillis();
                // Metadata and exception are checked separately, so output depends on which of
                // them the client passes as non-null.
                producer.send(record, (metadata, exception) -> {
                    if (metadata != null) {
                        System.out.println("topic：" + metadata.topic()
                            + "，分区：" + metadata.partition()
                            + "，偏移量：" + metadata.offset()
                            + "，时间：" + (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(metadata.timestamp())));
                    }
                    if (exception != null) {
                        System.out.println(exception.getMessage());
                    }
                });
                // getAndAdd returns the prior value, so the first message is reported as number 0.
                int index = sentCount.getAndAdd(1);
                System.out.println("异步发送结束，耗时：" + (System.currentTimeMillis() - time) + "第" + index + "条！");
                Thread.sleep(10000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static Properties initProperties(){
        Properties proper = new Properties();
        proper.put("bootstrap.servers","127.0.0.1:9092,127.0.0.1:9093,127.0.0.1:9094");
        proper.put("key.serializer", StringSerializer.class.getName());
        proper.put("value.serializer", StringSerializer.class.getName());
        // acks=all makes the broker confirm only after all in-sync replicas have the record, and
        // retries=10 resends on retriable errors.
        proper.put("acks","all");
        proper.put("retries", 10);
        return proper;
    }

    /**
     * Each call serializes a fresh one-field JSON object with the key "name".
     */
    private static String  initMsg(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", "张三");
        return jsonObject.toJSONString();
    }
}
