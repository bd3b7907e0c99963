/*
 * Detects peaks in a stream of timestamped samples, measured against a baseline read from
 * source.a() on every sample. A peak is counted once, when the signal falls through that baseline
 * after it. Each sample becomes a Node in a linked list trimmed to a sliding time window, with the
 * window's count and height sum kept as running totals. a() returns counted peaks per second and
 * b() returns their mean height. Samples must arrive in increasing timestamp order, and removed
 * nodes are reused through NodePool.
 */
package com.startapp.a;

public final class e {
    private final NodePool pool = new NodePool();
    private final long window;
    private final double threshold;
    private final b_2 source;
    private Node head;
    private Node tail;
    private int count;
    private double heightSum;
    private double rate;
    private double meanHeight;
    private double middle;
    private double older;
    private double latest;
    private long middleTime;
    private long latestTime;
    private long countTime;
    private double peakHeight;
    private long peakTime;

    public e(double windowSeconds, double threshold, b_2 source) {
        // Turns seconds into nanoseconds, so 2.5 becomes 2,500,000,000, and timestamps must use
        // nanoseconds too.
        this.window = (long) (windowSeconds * 1e9);
        this.threshold = threshold;
        this.source = source;
    }


    public final double a() {
        return rate;
    }


    public final double b() {
        return meanHeight;
    }


    
    /**
     * Keeps the last three values (older, middle, latest) and two timestamps (middleTime,
     * latestTime). middle is a peak when older < middle > latest.
     */
    public final void a(long timestamp, double value) {
        older = middle;
        middle = latest;
        latest = value;
        middleTime = latestTime;
        latestTime = timestamp;

        

        long windowStart = timestamp - window;
        // The head is dropped only while the next node is also older than windowStart, so coverage
        // stays complete. Example: window 1 s, nodes at 0.2, 0.5 and 1.3 s, new sample at 1.6 s:
        // windowStart is 0.6; the 0.2 node goes because 0.5 < 0.6, and the 0.5 node stays because
        // 1.3 is not below it.
        while (head != null && head.time < windowStart && head.next != null && head.next.time < windowStart) {
            Node old = head;
            head = head.next;
            count -= old.counted;
            heightSum -= old.height;
            pool.recycle(old);
        }

        Node node = pool.obtain();
        node.time = latestTime;
        node.countTime = countTime;
        double sourceVal   = this.source.a();

        if (older < middle && middle > latest) {
            double valDiff   = middle - sourceVal;
            // Example: middle 5, baseline 3, threshold 1 gives a recorded height of 2 at
            // middleTime.
            if (valDiff > threshold) {
                peakHeight = valDiff;
                peakTime = middleTime;
            }
        }
        // Counts a fall through the source value after a newer peak. peakTime > countTime keeps
        // one peak from counting twice.
        if (middle > sourceVal && sourceVal > latest && peakTime > countTime) {
            countTime = latestTime;
            node.counted = 1;
            node.height = peakHeight;
        }

        count += node.counted;
        heightSum += node.height;

        if (tail != null) {
            tail.next = node;
        }
        tail = node;
        if (head == null) {
            head = node;
        }

        // Example: count 3 over 1.5e9 ns gives 2.0 per second; while the span is zero, rate keeps
        // its previous value.
        long elapsedTime = countTime - head.countTime;
        if (elapsedTime > 0) {
            double elapsedSeconds = elapsedTime / 1e9;
            rate = count / elapsedSeconds;
        }

        // The guard avoids dividing by zero once the window holds no counted peaks.
        if (count > 0) {
            meanHeight = heightSum / count;
        } else {
            meanHeight = 0.0;
        }
    }



    /**
     * One node per sample; counted is 1 only on the sample where a crossing was counted, and then
     * it carries that peak's height.
     */
    static final class Node {
        Node   next;
        long   time;
        long   countTime;
        int    counted;
        double height;
    }



    /**
     * Free list: obtain() reuses and zeroes a node, or allocates one when the list is empty.
     */
    static final class NodePool {
        private Node free;

        final Node obtain() {
            Node node = free;
            if (node == null) {
                return new Node();
            }
            free = node.next;
            node.next = null;
            node.time = 0;
            node.countTime = 0;
            node.counted = 0;
            node.height = 0;
            return node;
        }

        /**
         * Pushes the node onto the free list; the caller must already have unlinked it from the
         * window.
         */
        final void recycle(Node node) {
            node.next = free;
            free      = node;
        }
    }
}
