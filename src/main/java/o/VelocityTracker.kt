/*
 * Estimates a two-dimensional velocity from timestamped positions. addPoint writes each sample
 * into a fixed ring of 20 slots. estimate walks backwards from the newest slot and keeps samples
 * that are at most 100 ms older than the newest one and at most 40 ms apart from their neighbour.
 * It then fits x and y separately against time with PolyFit and packs the two per-second rates
 * into one Vector2D. The two methods share only the ring and its index, and estimate only reads
 * them, so it can be called any number of times between points. The nested Attrs and Ids objects
 * hold integer constants and IntArray tables.
 */
package o

/**
 * Holds no timing configuration: the ring size of 20 and the 100 ms and 40 ms limits are literals
 * inside addPoint and estimate. Changing the ring size means changing 20 in the array size, in the
 * modulo in addPoint, in the loop bound, and the wrap to 19 in estimate together.
 */
class VelocityTracker {
    // Ring buffer of the 20 most recent samples; index points at the newest one.
    private val samples: Array<Sample?> = arrayOfNulls(20)
    /**
     * Starts at 0, and addPoint advances it before writing, so the first sample lands in slot 1.
     * Slot 0 is first filled on the 20th call, when the index wraps from 19 back to 0. While the
     * index is still 0, slot 0 is null, which estimate reads as "no samples yet".
     */
    private var index: Int = 0

    /**
     * The caller must pass timestamps in milliseconds on the same clock as every other call,
     * because estimate subtracts them directly and compares the gaps against 100 and 40.
     */
    fun addPoint(timeMillis: Long, position: Vector2D) {
        // Wraps 19 to 0, so from the 21st call on, each write replaces the oldest sample in the
        // ring.
        index = (index + 1) % 20
        // Timestamps are stored as given, with no ordering check; estimate treats the slot at
        // index as the newest sample whatever its time.
        samples[index] = Sample(position, timeMillis)
    }

    /**
     * Returns VelocityEstimate.Zero when nothing has been added yet or when a fit throws
     * IllegalArgumentException. With only one or two usable samples, it returns a zero velocity
     * with confidence 1. Otherwise it returns the fitted velocity, the product of both fits'
     * confidences, and the span and displacement between the newest and the oldest accepted
     * sample.
     */
    fun estimate(): VelocityEstimate {
        // Null only before the first addPoint, since after that the slot at index always holds the
        // sample just written.
        val newest = samples[index]
            ?: return VelocityEstimate.Zero
        // Tracks the most recently accepted sample, which is the oldest one so far. Each
        // candidate's gap is measured against it, and after the loop it is the far end of the
        // reported span and displacement.
        var sample = newest

        // The three lists are filled in step, so the same position in each describes one sample,
        // ordered newest first.
        val timeSamples = ArrayList<Float>()
        val posXSamples = ArrayList<Float>()
        val posYSamples = ArrayList<Float>()

        // The walk starts on the newest slot itself, so the newest sample is always the first one
        // accepted.
        var i = index
        // Doubles as the bound that stops the walk after 20 slots, so it can never lap the ring
        // and read the newest sample a second time. Because the newest sample always passes the
        // tests below, count is at least 1 after the loop.
        var count = 0

        // Walk backwards from the newest sample, stopping at samples older than 100 ms
        // or separated from the previous one by more than 40 ms.
        while (count < 20) {
            // A null slot only appears before the ring has filled once, and it marks the start of
            // recorded history.
            val prev = samples[i] ?: break

            // Age of the candidate relative to the newest sample. Example: newest at 1150 and
            // candidate at 1100 gives 50.
            val ageMs = (newest.time - prev.time).toFloat()
            // Gap between the candidate and the previously accepted, newer sample. On the first
            // pass, prev and sample are both the newest, so the gap is 0. abs makes the 40 ms test
            // symmetric even if timestamps are not in order.
            val dtMs = Math.abs(prev.time - sample.time).toFloat()

            // Example with times 1000, 1060, 1100, 1120, 1150 (newest last). The ages are 0, 30,
            // 50, 90, 150 and the gaps are 0, 30, 20, 40. The walk accepts 1150, 1120, 1100 and
            // 1060, whose gap of 40 is not above the limit, and stops at 1000 because its age of
            // 150 exceeds 100.
            if (ageMs > 100f || dtMs > 40f) break

            val pos = prev.position
            posXSamples.add(pos.x)
            posYSamples.add(pos.y)
            // Stored negated, so the time axis runs from 0 at the newest sample down to negative
            // values for older ones. In the example above the list is 0, -30, -50, -90, which
            // makes the fit's rate a change per millisecond.
            timeSamples.add(-ageMs)

            sample = prev
            // Moves one slot back, wrapping from 0 to 19 so the walk continues across the end of
            // the array.
            i = if (i == 0) 19 else i - 1
            count++
        }

        // At least three points are needed before a fit is tried. With one or two points, the else
        // branch reports no motion instead.
        return if (count >= 3) {
            try {
                // Both axes are fitted against the same time list. If either call throws
                // IllegalArgumentException, the catch below returns Zero for both.
                val fitX = PolyFit.fit(timeSamples, posXSamples)
                val fitY = PolyFit.fit(timeSamples, posYSamples)

                // The element at position 1 of each fit's coefficients is the value treated as the
                // per-millisecond rate. This requires every fit to return at least two
                // coefficients.
                val velocityX = fitX.coefficients[1].toFloat()
                val velocityY = fitY.coefficients[1].toFloat()
                // Per-millisecond slopes scaled to per second, x packed into the high 32 bits and y into the low 32 bits.
                val velocity = Vector2D(
                    ((velocityX * 1000f).toBits().toLong() shl 32) or
                        ((velocityY * 1000f).toBits().toLong() and 0xffffffffL)
                )

                // The span is newest.time minus the oldest accepted time; in the example, 1150 -
                // 1060 = 90 ms. The displacement is likewise newest minus oldest, not the fitted
                // motion. Confidence is the product of the two fits, so a weak fit on either axis
                // lowers it.
                VelocityEstimate(
                    velocity,
                    fitX.confidence * fitY.confidence,
                    newest.time - sample.time,
                    newest.position - sample.position
                )
            } catch (e: IllegalArgumentException) {
                // Discards any partial result; nothing in the ring is changed, so a later call
                // with new points can succeed.
                VelocityEstimate.Zero
            }
        } else {
            // Confidence stays 1 here even though no fit ran. With a count of 1, sample is still
            // the newest, so both the span and the displacement come out as zero.
            VelocityEstimate(Vector2D.Zero, 1f, newest.time - sample.time, newest.position - sample.position)
        }
    }

    /**
     * Compile-time constants, so Kotlin callers get the values inlined at each use site. Several
     * names carry a suffix such as _2 or _3 and repeat a value already declared under the plain
     * name.
     */
    object Attrs {
        /**
         * Each name repeats its value after the word index, so renaming or changing one value must
         * keep the two in agreement by hand.
         */
        const val index21: Int = 21
        const val index98: Int = 98
        const val index100: Int = 100
        const val index5: Int = 5
        const val index4: Int = 4
        const val index3: Int = 3
        const val index1: Int = 1
        const val index9: Int = 9
        const val index8: Int = 8
        const val index10: Int = 10
        const val index0: Int = 0
        const val index11: Int = 11
        /**
         * Same value as index8; the suffix only keeps the name unique.
         */
        const val index8_2: Int = 8
        const val index77: Int = 77
        const val index68: Int = 68
        const val index72: Int = 72
        const val index70: Int = 70
        const val index14: Int = 14
        const val index16: Int = 16
        /**
         * One of many entries with value 0; the suffix number distinguishes the names, not the
         * values.
         */
        const val index0_2: Int = 0
        const val index26: Int = 26
        const val index42: Int = 42
        const val index38: Int = 38
        const val index44: Int = 44
        const val index63: Int = 63
        const val index48: Int = 48
        const val index64: Int = 64
        const val index49: Int = 49
        const val index66: Int = 66
        const val index51: Int = 51
        const val index0_3: Int = 0
        const val index65: Int = 65
        const val index54: Int = 54
        const val index46: Int = 46
        const val index8_3: Int = 8
        const val index9_2: Int = 9
        const val index3_2: Int = 3
        const val index93: Int = 93
        const val index95: Int = 95
        const val index96: Int = 96
        const val index61: Int = 61
        const val index67: Int = 67
        const val index59: Int = 59
        const val index0_4: Int = 0
        const val index92: Int = 92
        const val index6: Int = 6
        const val index60: Int = 60
        const val index99: Int = 99
        const val index101: Int = 101
        const val index5_2: Int = 5
        const val index25: Int = 25
        const val index27: Int = 27
        const val index36: Int = 36
        const val index35: Int = 35
        const val index57: Int = 57
        const val index34: Int = 34
        const val index55: Int = 55
        const val index60_2: Int = 60
        const val index59_2: Int = 59
        const val index61_2: Int = 61
        const val index7: Int = 7
        const val index2: Int = 2
        const val index97: Int = 97
        const val index58: Int = 58
        const val index64_2: Int = 64
        const val index66_2: Int = 66
        const val index9_3: Int = 9
        const val index0_5: Int = 0
        const val index56: Int = 56
        const val index17: Int = 17
        const val index62: Int = 62
        const val index0_6: Int = 0
        const val index9_4: Int = 9
        const val index1_2: Int = 1
        const val index68_2: Int = 68
        const val index0_7: Int = 0
        const val index2_2: Int = 2
        const val index1_3: Int = 1
        const val index0_8: Int = 0
        const val index3_3: Int = 3
        const val index70_2: Int = 70
        const val index55_2: Int = 55
        const val index1_4: Int = 1
        const val index2_3: Int = 2
        const val index0_9: Int = 0
        const val index4_2: Int = 4
        const val index4_3: Int = 4
        const val index5_3: Int = 5
        const val index9_5: Int = 9
        const val index33: Int = 33
        const val index6_2: Int = 6
        const val index3_4: Int = 3
        const val index7_2: Int = 7
        const val index10_2: Int = 10
        const val index11_2: Int = 11
        const val index9_6: Int = 9
        const val index8_4: Int = 8
        const val index53: Int = 53
        const val index1_5: Int = 1
        const val index12: Int = 12
        const val index13: Int = 13
        const val index0_10: Int = 0
        const val index14_2: Int = 14
        const val index63_2: Int = 63
        const val index1_6: Int = 1
        const val index0_11: Int = 0
        const val index71: Int = 71
        const val index3_5: Int = 3
        const val index67_2: Int = 67
        const val index6_3: Int = 6
        const val index23: Int = 23
        const val index5_4: Int = 5
        const val index5_5: Int = 5
        const val index6_4: Int = 6
        const val index5_6: Int = 5
        const val index8_5: Int = 8
        const val index77_2: Int = 77
        const val index0_12: Int = 0
        const val index70_3: Int = 70
        const val index4_4: Int = 4
        const val index24: Int = 24
        const val index2_4: Int = 2
        const val index7_3: Int = 7
        const val index10_3: Int = 10
        const val index1_7: Int = 1
        const val index2_5: Int = 2
        const val index4_5: Int = 4
        const val index8_6: Int = 8
        const val index70_4: Int = 70
        const val index4_6: Int = 4
        const val index0_13: Int = 0
        const val index8_7: Int = 8
        const val index11_3: Int = 11
        const val index0_14: Int = 0
        const val index68_3: Int = 68
        const val index73: Int = 73
        const val index75: Int = 75
        const val index76: Int = 76
        const val index74: Int = 74
        const val index80: Int = 80
        const val index105: Int = 105
        const val index43: Int = 43
        const val index45: Int = 45
        const val index47: Int = 47
        const val index41: Int = 41
        const val index1_8: Int = 1
        const val index2_6: Int = 2
        const val index14_3: Int = 14
        const val index12_2: Int = 12
        const val index15: Int = 15
        const val index9_7: Int = 9
        const val index10_4: Int = 10
        const val index0_15: Int = 0
        const val index6_5: Int = 6
        const val index9_8: Int = 9
        const val index3_6: Int = 3
        const val index7_4: Int = 7
        const val index5_7: Int = 5
        const val index3_7: Int = 3
        const val index4_7: Int = 4
        const val index8_8: Int = 8
        const val index4_8: Int = 4
        const val index2_7: Int = 2
        const val index10_5: Int = 10
        const val index8_9: Int = 8
        const val index4_9: Int = 4
        const val index69: Int = 69
        const val index7_5: Int = 7
        const val index6_6: Int = 6
        const val index50: Int = 50
        const val index81: Int = 81
        const val index11_4: Int = 11
        const val index78: Int = 78
        const val index76_2: Int = 76
        const val index74_2: Int = 74
        const val index4_10: Int = 4
        const val index106: Int = 106
        const val index1_9: Int = 1
        const val index15_2: Int = 15
        const val index5_8: Int = 5
        const val index11_5: Int = 11
        const val index20: Int = 20
        const val index13_2: Int = 13
        const val index14_4: Int = 14
        const val index75_2: Int = 75
        const val index12_3: Int = 12
        const val index17_2: Int = 17
        const val index18: Int = 18
        const val index7_6: Int = 7
        const val index6_7: Int = 6
        const val index21_2: Int = 21
        const val index73_2: Int = 73
        const val index0_16: Int = 0
        const val index20_2: Int = 20
        const val index3_8: Int = 3
        const val index16_2: Int = 16
        const val index17_3: Int = 17
        const val index79: Int = 79
        const val index82: Int = 82
        const val index62_2: Int = 62
        const val index58_2: Int = 58
        const val index0_17: Int = 0
        const val index28: Int = 28
        const val index32: Int = 32
        const val index87: Int = 87
        const val index74_3: Int = 74
        const val index4_11: Int = 4
        const val index2_8: Int = 2
        const val index3_9: Int = 3
        const val index1_10: Int = 1
        const val index5_9: Int = 5
        const val index6_8: Int = 6
        const val index2_9: Int = 2
        const val index13_3: Int = 13
        const val index13_4: Int = 13
        const val index17_4: Int = 17
        const val index72_2: Int = 72
        const val index8_10: Int = 8
        const val index10_6: Int = 10
        const val index61_3: Int = 61
        const val index7_7: Int = 7
        const val index1_11: Int = 1
        const val index9_9: Int = 9
        const val index13_5: Int = 13
        const val index65_2: Int = 65
        const val index19: Int = 19
        const val index3_10: Int = 3
        const val index0_18: Int = 0
        const val index20_3: Int = 20
        const val index2_10: Int = 2
        const val index11_6: Int = 11
        const val index77_3: Int = 77
        const val index79_2: Int = 79
        const val index19_2: Int = 19
        const val index18_2: Int = 18
        const val index16_3: Int = 16
        const val index2_11: Int = 2
        const val index78_2: Int = 78
        const val index80_2: Int = 80
        const val index14_5: Int = 14
        const val index18_3: Int = 18
        const val index81_2: Int = 81
        const val index76_3: Int = 76
        const val index29: Int = 29
        const val index15_3: Int = 15
        const val index22: Int = 22
        const val index6_9: Int = 6
        const val index33_2: Int = 33
        const val index12_4: Int = 12
        const val index103: Int = 103
        const val index111: Int = 111
        const val index83: Int = 83
        const val index85: Int = 85
        const val index17_5: Int = 17
        const val index28_2: Int = 28
        const val index16_4: Int = 16
        const val index2_12: Int = 2
        const val index25_2: Int = 25
        const val index30: Int = 30
        const val index31: Int = 31
        const val index30_2: Int = 30
        const val index85_2: Int = 85
        const val index7_8: Int = 7
        const val index83_2: Int = 83
        const val index84: Int = 84
        const val index3_11: Int = 3
        const val index82_2: Int = 82
        const val index32_2: Int = 32
        const val index29_2: Int = 29
        const val index33_3: Int = 33
        const val index56_2: Int = 56
        const val index55_3: Int = 55
        const val index54_2: Int = 54
        const val index86: Int = 86
        const val index31_2: Int = 31
        const val index53_2: Int = 53
        const val index8_11: Int = 8
        const val index34_2: Int = 34
        const val index63_3: Int = 63
        const val index86_2: Int = 86
        const val index1_12: Int = 1
        const val index0_19: Int = 0
        const val index10_7: Int = 10
        const val index88: Int = 88
        const val index1_13: Int = 1
        const val index6_10: Int = 6
        const val index4_12: Int = 4
        const val index87_2: Int = 87
        const val index90: Int = 90
        const val index8_12: Int = 8
        const val index102: Int = 102
        const val index1_14: Int = 1
        const val index102_2: Int = 102
        const val index99_2: Int = 99
        const val index63_4: Int = 63
        const val index117: Int = 117
        const val index98_2: Int = 98
        const val index122: Int = 122
        const val index100_2: Int = 100
        const val index6_11: Int = 6
        const val index3_12: Int = 3
        const val index21_3: Int = 21
        const val index13_6: Int = 13
        const val index72_3: Int = 72
        const val index105_2: Int = 105
        const val index107: Int = 107
        const val index109: Int = 109
        const val index19_3: Int = 19
        const val index110: Int = 110
        const val index12_5: Int = 12
        const val index11_7: Int = 11
        const val index25_3: Int = 25
        const val index79_3: Int = 79
        const val index80_3: Int = 80
        const val index5_10: Int = 5
        const val index1_15: Int = 1
        const val index9_10: Int = 9
        const val index84_2: Int = 84
        const val index91: Int = 91
        const val index92_2: Int = 92
        const val index88_2: Int = 88
        const val index90_2: Int = 90
        const val index10_8: Int = 10
        const val index0_20: Int = 0
        const val index11_8: Int = 11
        const val index16_5: Int = 16
        const val index9_11: Int = 9
        const val index89: Int = 89
        const val index6_12: Int = 6
        const val index26_2: Int = 26
        const val index107_2: Int = 107
        const val index103_2: Int = 103
        const val index101_2: Int = 101
        const val index108: Int = 108
        const val index104: Int = 104
        const val index24_2: Int = 24
        const val index64_3: Int = 64
        const val index66_3: Int = 66
        const val index67_3: Int = 67
        const val index18_4: Int = 18
        const val index86_3: Int = 86
        const val index52: Int = 52
        const val index89_2: Int = 89
        const val index89_3: Int = 89
        const val index106_2: Int = 106
        const val index88_3: Int = 88
        const val index104_2: Int = 104
        const val index105_3: Int = 105
        const val index113: Int = 113
        const val index120: Int = 120
        const val index108_2: Int = 108
        const val index1_16: Int = 1
        const val index1_17: Int = 1
        const val index56_3: Int = 56
        const val index35_2: Int = 35
        const val index54_3: Int = 54
        const val index55_4: Int = 55
        const val index121: Int = 121
        const val index3_13: Int = 3
        const val index30_3: Int = 30
        const val index4_13: Int = 4
        const val index84_3: Int = 84
        const val index90_3: Int = 90
        const val index37: Int = 37
        const val index32_3: Int = 32
        const val index95_2: Int = 95
        const val index106_3: Int = 106
        const val index12_6: Int = 12
        const val index10_9: Int = 10
        const val index3_14: Int = 3
        const val index115: Int = 115
        const val index104_3: Int = 104
        const val index17_6: Int = 17
        const val index15_4: Int = 15
        const val index113_2: Int = 113
        const val index16_6: Int = 16
        const val index15_5: Int = 15
        const val index17_7: Int = 17
        const val index15_6: Int = 15
        const val index13_7: Int = 13
        const val index2_13: Int = 2
        const val index103_3: Int = 103
        const val index31_3: Int = 31
        const val index19_4: Int = 19
        const val index5_11: Int = 5
        const val index6_13: Int = 6
        const val index7_9: Int = 7
        const val index112: Int = 112
        const val index16_7: Int = 16
        const val index1_18: Int = 1
        const val index28_3: Int = 28
        const val index81_3: Int = 81
        const val index18_5: Int = 18
        const val index65_3: Int = 65
        const val index69_2: Int = 69
        const val index82_3: Int = 82
        const val index27_2: Int = 27
        const val index26_3: Int = 26
        const val index96_2: Int = 96
        const val index4_14: Int = 4
        const val index17_8: Int = 17
        const val index95_3: Int = 95
        const val index71_2: Int = 71
        const val index10_10: Int = 10
        const val index8_13: Int = 8
        const val index9_12: Int = 9
        const val index14_6: Int = 14
        const val index4_15: Int = 4
        const val index11_9: Int = 11
        const val index118: Int = 118
        const val index99_3: Int = 99
        const val index87_3: Int = 87
        const val index111_2: Int = 111
        const val index1_19: Int = 1
        const val index24_3: Int = 24
        const val index96_3: Int = 96
        const val index5_12: Int = 5
        const val index97_2: Int = 97
        const val index7_10: Int = 7
        const val index100_3: Int = 100
        const val index22_2: Int = 22
        const val index21_4: Int = 21
        const val index8_14: Int = 8
        const val index57_2: Int = 57
        const val index0_21: Int = 0
        const val index7_11: Int = 7
        const val index23_2: Int = 23
        const val index14_7: Int = 14
        const val index15_7: Int = 15
        const val index20_4: Int = 20
        const val index18_6: Int = 18
        const val index60_3: Int = 60
        const val index59_3: Int = 59
        const val index58_3: Int = 58
        const val index59_4: Int = 59
        const val index64_4: Int = 64
        const val index65_4: Int = 65
        const val index6_14: Int = 6
        const val index2_14: Int = 2
        const val index3_15: Int = 3
        const val index12_7: Int = 12
        const val index93_2: Int = 93
        const val index116: Int = 116
        const val index5_13: Int = 5
        const val index57_3: Int = 57
        const val index94: Int = 94
        const val index97_3: Int = 97
        const val index4_16: Int = 4
        const val index10_11: Int = 10
        const val index22_3: Int = 22
        const val index68_4: Int = 68
        const val index0_22: Int = 0
        const val index13_8: Int = 13
        const val index14_8: Int = 14
        const val index18_7: Int = 18
        const val index17_9: Int = 17
        const val index0_23: Int = 0
        const val index18_8: Int = 18
        const val index23_3: Int = 23
        const val index24_4: Int = 24
        const val index26_4: Int = 26
        const val index27_3: Int = 27
        const val index101_3: Int = 101
        const val index28_4: Int = 28
        const val index25_4: Int = 25
        const val index15_8: Int = 15
        const val index0_24: Int = 0
        const val index7_12: Int = 7
        const val index5_14: Int = 5
        const val index94_2: Int = 94
        const val index93_3: Int = 93
        const val index20_5: Int = 20
        const val index3_16: Int = 3
        const val index110_2: Int = 110
        const val index112_2: Int = 112
        const val index91_2: Int = 91
        const val index119: Int = 119
        const val index22_4: Int = 22
        const val index23_4: Int = 23
        const val index75_3: Int = 75
        const val index1_20: Int = 1
        const val index3_17: Int = 3
        const val index29_3: Int = 29
        const val index7_13: Int = 7
        const val index1_21: Int = 1
        const val index2_15: Int = 2
        const val index91_3: Int = 91
        const val index94_3: Int = 94
        const val index67_4: Int = 67
        const val index78_3: Int = 78
        const val index66_4: Int = 66
        const val index69_3: Int = 69
        const val index71_3: Int = 71
        const val index73_3: Int = 73
        const val index2_16: Int = 2
        const val index5_15: Int = 5
        const val index4_17: Int = 4
        const val index0_25: Int = 0
        const val index1_22: Int = 1
        const val index7_14: Int = 7
        const val index39: Int = 39
        const val index40: Int = 40
        const val index15_9: Int = 15

        @JvmField val emptyAttrs: IntArray = intArrayOf()
        @JvmField val emptyAttrs2: IntArray = intArrayOf()
        /**
         * The field name repeats the first element of its array, as in the other attrs fields.
         */
        @JvmField val attrs2130968834: IntArray = intArrayOf(2130968834, 2130969385)
        @JvmField val emptyAttrs3: IntArray = intArrayOf()
        @JvmField val emptyAttrs4: IntArray = intArrayOf()
        @JvmField val emptyAttrs5: IntArray = intArrayOf()
        @JvmField val emptyAttrs6: IntArray = intArrayOf()
        @JvmField val emptyAttrs7: IntArray = intArrayOf()
        @JvmField val emptyAttrs8: IntArray = intArrayOf()
        @JvmField val emptyAttrs9: IntArray = intArrayOf()
        @JvmField val emptyAttrs10: IntArray = intArrayOf()
        @JvmField val emptyAttrs11: IntArray = intArrayOf()
        @JvmField val emptyAttrs12: IntArray = intArrayOf()
        @JvmField val attrs2130969345: IntArray = intArrayOf(2130969345, 2130969348)
        /**
         * Element order matters to any code that reads these arrays by position, so new values
         * should be appended rather than inserted.
         */
        @JvmField val attrs2130968638: IntArray = intArrayOf(
            2130968638,
            2130968872,
            2130969145,
            2130969313,
            2130969324,
            2130969791
        )
        @JvmField val attrs2130968890: IntArray = intArrayOf(2130968890, 2130969146)
        @JvmField val attrs2130968781: IntArray = intArrayOf(2130968781, 2130969897)
        @JvmField val emptyAttrs13: IntArray = intArrayOf()
        /**
         * Mixes values of two different magnitudes in one array, in the order shown; readers
         * indexing by position depend on this exact order.
         */
        @JvmField val attrs16842972: IntArray = intArrayOf(
            16842972,
            16843551,
            2130969191,
            2130969324,
            2130970028
        )
        @JvmField val attrs16842960: IntArray = intArrayOf(16842960, 2130968833)
        @JvmField val attrs2130968893: IntArray = intArrayOf(2130968893)
        @JvmField val emptyAttrs14: IntArray = intArrayOf()
        @JvmField val emptyAttrs15: IntArray = intArrayOf()
        /**
         * Starts with the same value that appears as the second element of attrs16842960.
         */
        @JvmField val attrs2130968833: IntArray = intArrayOf(
            2130968833,
            2130969722,
            2130969723,
            2130969724,
            2130969725
        )
        @JvmField val emptyAttrs16: IntArray = intArrayOf()
        /**
         * Holds a single element, like attrs2130968893.
         */
        @JvmField val attrs2130968828: IntArray = intArrayOf(2130968828)
    }

    /**
     * Holds two constants whose names repeat their values, inlined at each Kotlin use site like
     * the ones in Attrs.
     */
    object Ids {
        const val id2131428141: Int = 2131428141
        const val id2131429092: Int = 2131429092
    }
}
