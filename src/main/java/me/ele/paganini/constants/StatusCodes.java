/*
 * Holds named integer status codes as public static final int constants, each named after its own
 * value, so callers can compare or switch on a name instead of a bare number. The class has no
 * behavior, and its only rule is the set of values. Because these are compile-time constants,
 * javac copies their values into every class that reads them, so changing a value here does not
 * reach already-compiled callers until they are rebuilt too.
 */
package me.ele.paganini.constants;

/**
 * The 167 constants cover 166 distinct values from 0 to 185. No constant here takes 21, 25 through
 * 39, 79, 155, 156 or 181, so a new code picked from those, or from 186 upward, will not match an
 * existing one.
 */
public class StatusCodes {
    /**
     * Declarations are not in numeric order: the run 60 to 77 is broken by single-digit codes such
     * as STATUS_5 and STATUS_6. Search by value, not by position, when checking whether a code
     * already exists.
     */
    public static final int STATUS_60 = 60;
    public static final int STATUS_61 = 61;
    public static final int STATUS_62 = 62;
    public static final int STATUS_63 = 63;
    public static final int STATUS_64 = 64;
    public static final int STATUS_5 = 5;
    public static final int STATUS_65 = 65;
    public static final int STATUS_66 = 66;
    public static final int STATUS_6 = 6;
    public static final int STATUS_67 = 67;
    public static final int STATUS_68 = 68;
    public static final int STATUS_69 = 69;
    public static final int STATUS_70 = 70;
    public static final int STATUS_71 = 71;
    public static final int STATUS_72 = 72;
    public static final int STATUS_73 = 73;
    public static final int STATUS_74 = 74;
    public static final int STATUS_75 = 75;
    public static final int STATUS_76 = 76;
    public static final int STATUS_77 = 77;
    /**
     * STATUS_78A and STATUS_78B hold the same value 78, so an equality test cannot tell them
     * apart, and a switch that lists both as case labels fails to compile with a duplicate label.
     */
    public static final int STATUS_78A = 78;
    public static final int STATUS_78B = 78;
    public static final int STATUS_80 = 80;
    public static final int STATUS_81 = 81;
    public static final int STATUS_82 = 82;
    public static final int STATUS_7 = 7;
    /**
     * STATUS_0 is the lowest value and the only zero, so an int field that was never assigned
     * reads the same as this code.
     */
    public static final int STATUS_0 = 0;
    public static final int STATUS_11 = 11;
    public static final int STATUS_106 = 106;
    public static final int STATUS_107 = 107;
    public static final int STATUS_108 = 108;
    public static final int STATUS_109 = 109;
    public static final int STATUS_110 = 110;
    public static final int STATUS_111 = 111;
    public static final int STATUS_112 = 112;
    public static final int STATUS_113 = 113;
    /**
     * 170 sits inside the 106 to 127 run, while its neighbours in value, 165 to 175, are spread
     * across later lines.
     */
    public static final int STATUS_170 = 170;
    public static final int STATUS_12 = 12;
    public static final int STATUS_114 = 114;
    public static final int STATUS_115 = 115;
    public static final int STATUS_116 = 116;
    public static final int STATUS_117 = 117;
    public static final int STATUS_118 = 118;
    public static final int STATUS_13 = 13;
    public static final int STATUS_119 = 119;
    public static final int STATUS_120 = 120;
    public static final int STATUS_121 = 121;
    public static final int STATUS_122 = 122;
    public static final int STATUS_123 = 123;
    public static final int STATUS_124 = 124;
    public static final int STATUS_125 = 125;
    public static final int STATUS_126 = 126;
    public static final int STATUS_127 = 127;
    public static final int STATUS_83 = 83;
    public static final int STATUS_84 = 84;
    public static final int STATUS_85 = 85;
    public static final int STATUS_86 = 86;
    public static final int STATUS_87 = 87;
    public static final int STATUS_88 = 88;
    public static final int STATUS_8 = 8;
    public static final int STATUS_89 = 89;
    public static final int STATUS_90 = 90;
    public static final int STATUS_91 = 91;
    public static final int STATUS_92 = 92;
    public static final int STATUS_93 = 93;
    public static final int STATUS_9 = 9;
    public static final int STATUS_94 = 94;
    public static final int STATUS_95 = 95;
    public static final int STATUS_96 = 96;
    public static final int STATUS_97 = 97;
    public static final int STATUS_98 = 98;
    public static final int STATUS_99 = 99;
    public static final int STATUS_100 = 100;
    public static final int STATUS_10 = 10;
    public static final int STATUS_101 = 101;
    public static final int STATUS_102 = 102;
    public static final int STATUS_103 = 103;
    public static final int STATUS_104 = 104;
    public static final int STATUS_105 = 105;
    public static final int STATUS_1 = 1;
    public static final int STATUS_147 = 147;
    public static final int STATUS_148 = 148;
    public static final int STATUS_149 = 149;
    public static final int STATUS_150 = 150;
    public static final int STATUS_151 = 151;
    public static final int STATUS_153 = 153;
    public static final int STATUS_154 = 154;
    /**
     * Between 151 and 157 the order here is 153, 154, 19, 152, 20, 22, so 152 comes after 153, and
     * neither 155 nor 156 has a constant.
     */
    public static final int STATUS_19 = 19;
    public static final int STATUS_152 = 152;
    public static final int STATUS_20 = 20;
    public static final int STATUS_22 = 22;
    public static final int STATUS_157 = 157;
    public static final int STATUS_158 = 158;
    public static final int STATUS_159 = 159;
    public static final int STATUS_160 = 160;
    public static final int STATUS_161 = 161;
    public static final int STATUS_162 = 162;
    public static final int STATUS_163 = 163;
    public static final int STATUS_164 = 164;
    /**
     * The 176 to 183 run skips 181, so STATUS_180 is followed directly by STATUS_182.
     */
    public static final int STATUS_176 = 176;
    public static final int STATUS_177 = 177;
    public static final int STATUS_178 = 178;
    public static final int STATUS_179 = 179;
    public static final int STATUS_180 = 180;
    public static final int STATUS_182 = 182;
    public static final int STATUS_183 = 183;
    public static final int STATUS_128 = 128;
    public static final int STATUS_129 = 129;
    public static final int STATUS_130 = 130;
    public static final int STATUS_131 = 131;
    public static final int STATUS_132 = 132;
    public static final int STATUS_166 = 166;
    public static final int STATUS_14 = 14;
    public static final int STATUS_133 = 133;
    public static final int STATUS_134 = 134;
    public static final int STATUS_135 = 135;
    public static final int STATUS_136 = 136;
    public static final int STATUS_137 = 137;
    public static final int STATUS_138 = 138;
    public static final int STATUS_139 = 139;
    public static final int STATUS_15 = 15;
    public static final int STATUS_16 = 16;
    public static final int STATUS_140 = 140;
    public static final int STATUS_141 = 141;
    public static final int STATUS_171 = 171;
    public static final int STATUS_17 = 17;
    public static final int STATUS_18 = 18;
    public static final int STATUS_142 = 142;
    public static final int STATUS_143 = 143;
    public static final int STATUS_144 = 144;
    public static final int STATUS_145 = 145;
    public static final int STATUS_146 = 146;
    /**
     * STATUS_40 is the only constant between 24 and 41, and the range 25 to 39 has none.
     */
    public static final int STATUS_40 = 40;
    public static final int STATUS_184 = 184;
    public static final int STATUS_185 = 185;
    public static final int STATUS_23 = 23;
    public static final int STATUS_165 = 165;
    public static final int STATUS_172 = 172;
    public static final int STATUS_24 = 24;
    public static final int STATUS_167 = 167;
    public static final int STATUS_168 = 168;
    public static final int STATUS_169 = 169;
    public static final int STATUS_173 = 173;
    public static final int STATUS_174 = 174;
    public static final int STATUS_41 = 41;
    public static final int STATUS_42 = 42;
    public static final int STATUS_43 = 43;
    public static final int STATUS_44 = 44;
    public static final int STATUS_45 = 45;
    public static final int STATUS_46 = 46;
    /**
     * The single-digit codes 2, 3 and 4 are interleaved with the 41 to 59 run near the end, while
     * 0, 1 and 5 to 10 appear earlier.
     */
    public static final int STATUS_2 = 2;
    public static final int STATUS_47 = 47;
    public static final int STATUS_48 = 48;
    public static final int STATUS_49 = 49;
    public static final int STATUS_50 = 50;
    public static final int STATUS_51 = 51;
    public static final int STATUS_3 = 3;
    public static final int STATUS_52 = 52;
    public static final int STATUS_53 = 53;
    public static final int STATUS_54 = 54;
    public static final int STATUS_55 = 55;
    public static final int STATUS_175 = 175;
    public static final int STATUS_4 = 4;
    public static final int STATUS_56 = 56;
    public static final int STATUS_57 = 57;
    public static final int STATUS_58 = 58;
    public static final int STATUS_59 = 59;
}
