package com.startapp.a;

public final class e {
    private final b_2 a = new b_2();
    private final long b;
    private final double c;
    private final com.startapp.a.b_2 d;
    private a_2 m;
    private a_2 n;
    private int o;
    private double r;
    private double p;
    private double q;
    private double f;
    private double e;
    private double g;
    private long h;
    private long i;
    private long l;
    private double j;
    private long k;

    /**
     * The window is kept in nanoseconds, e.g. 2.5 s gives 2_500_000_000, so timestamps must use
     * the same unit.
     */
    public e(double windowSeconds, double threshold, com.startapp.a.b_2 source) {
        this.b = (long) (windowSeconds * 1e9);
        this.c = threshold;
        this.d = source;
    }


    public final double a() {
        return p;
    }


    public final double b() {
        return q;
    }


    
    /**
     * Keeps the last three values (e, f, g) and two timestamps (h, i). f is a peak when e < f > g.
     */
    public final void a(long timestamp, double value) {
        e = f;
        f = g;
        g = value;
        h = i;
        i = timestamp;

        

        // Prune nodes that have fallen outside the current window.
        // A node is kept while its timestamp is within the window, and
        // specifically the older boundary node must be retained as the
        // left anchor for elapsedTime. We detach head iteratively until
        // either the next node is within the window (so head is the last
        // node outside the window, kept as anchor) or there is no more
        // anchor to discard.
        long windowStart = timestamp - b;
        // The head is dropped only when its successor is also outside the window, so one older
        // node stays as the rate anchor.
        while (m != null && m.b < windowStart && m.a != null && m.a.b < windowStart) {
            a_2 old = m;
            m = m.a;
            o -= old.d;
            r -= old.e;
            a.a(old);
        }

        a_2 node = a.a();
        node.b = i;
        // Stores the last count time from before this sample.
        node.c = l;
        double sourceVal   = this.d.a();

        if (e < f && f > g) {
            double valDiff   = f - sourceVal;
            long   timeDiff  = h;
            if (valDiff > c) {
                j = valDiff;
                k = timeDiff;
            }
        }
        // Counts a fall through the source value after a newer peak. k > l keeps one peak from
        // counting twice.
        if (f > sourceVal && sourceVal > g && k > l) {
            l = i;
            node.d = 1;
            node.e = j;
        }

        o += node.d;
        r += node.e;

        if (n != null) {
            n.a = node;
        }
        n = node;
        if (m == null) {
            m = node;
        }

        // If the span is not positive, the previous rate is kept.
        long elapsedTime = l - m.c;
        if (elapsedTime > 0) {
            double elapsedSeconds = (double) elapsedTime / 1e9;
            p = (double) o / elapsedSeconds;
        }

        if (o > 0) {
            q = r / (double) o;
        } else {
            q = 0.0;
        }
    }



    static final class a_2 {
        a_2    a;
        long   b;
        long   c;
        int    d;
        double e;
    }



    /**
     * Free list: a() reuses and zeroes a node, or allocates one when the list is empty.
     */
    static final class b_2 {
        private a_2 a;

        final a_2 a() {
            a_2 node = a;
            if (node == null) {
                return new a_2();
            }
            a = node.a;
            node.a = null;
            node.b = 0;
            node.c = 0;
            node.d = 0;
            node.e = 0;
            return node;
        }

        final void a(a_2 node) {
            node.a = a;
            a      = node;
        }
    }
}
