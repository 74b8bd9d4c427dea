#!/usr/bin/env bash
# Starts, on 127.0.0.1, the Redis servers of Debian's redis-server package that the back end is tried
# against: a cluster of three masters and three replicas on 6379-6384, a standalone server on 6390,
# and a sentinel on 26379 that watches it as "mymaster". Does nothing when they already run.
set -e
dir=${REDIS_DIR:-/tmp/dde-redis}
redis-cli -p 6379 cluster info 2>/dev/null | grep -q cluster_state:ok && exit 0
rm -rf "$dir"
ports="6379 6380 6381 6382 6383 6384"
for port in $ports 6390; do
    mkdir -p "$dir/$port"
    cluster=""
    [ $port = 6390 ] || cluster="--cluster-enabled yes"
    redis-server --port $port --bind 127.0.0.1 --dir "$dir/$port" --save "" --daemonize yes $cluster
done
printf 'port 26379\nbind 127.0.0.1\nsentinel monitor mymaster 127.0.0.1 6390 1\n' > "$dir/sentinel.conf"
redis-server "$dir/sentinel.conf" --sentinel --daemonize yes
for port in $ports 6390 26379; do
    until redis-cli -p $port ping >/dev/null 2>&1; do sleep 0.2; done
done
redis-cli --cluster create $(printf '127.0.0.1:%s ' $ports) --cluster-replicas 1 --cluster-yes >/dev/null
until redis-cli -p 6379 cluster info | grep -q cluster_state:ok; do sleep 0.5; done
