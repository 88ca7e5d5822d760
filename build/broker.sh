#!/bin/bash
# Starts Debian's RabbitMQ broker on 127.0.0.1:5672 (the app's MQ setting points there), unless
# it already answers.
set -u
if rabbitmqctl -q status >/dev/null 2>&1; then
    exit 0
fi
RABBITMQ_NODE_IP_ADDRESS=127.0.0.1 rabbitmq-server -detached >/dev/null 2>&1 || true
for i in $(seq 1 60); do
    if rabbitmqctl -q await_startup >/dev/null 2>&1; then
        exit 0
    fi
    sleep 1
done
echo "rabbitmq did not start" >&2
exit 1
