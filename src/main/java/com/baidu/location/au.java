/*
 * A package-private interface holding constants; its fields are implicitly public static final, so
 * the int values are compile-time constants copied into the code that uses them.
 */
package com.baidu.location;

import android.os.Environment;

interface au {
   int j_2 = 3;
   int q_2 = 4;
   int N = 5120;
   int E = 12000;
   String h_2 = "baidu_location_service";
   int p_2 = 15;
   int K = 1;
   int for_ = 2;
   int else_ = 12;
   int D = 13;
   int goto_ = 14;
   /**
    * Unlike the others this is computed when the interface is initialized, from the external
    * storage path at that moment plus "/baidu/tempdata".
    */
   String H = Environment.getExternalStorageDirectory().getPath() + "/baidu/tempdata";
   int try_ = 92;
   int u_2 = 91;
   int P = 11;
   int char_ = 26;
   int do__2 = 25;
   int m_2 = 28;
   int o_2 = 27;
   int void_ = 24;
   int n = 23;
   int F = 22;
   int J = 21;
   int g = 31;
   int I = 207;
   int O = 205;
   int b = 204;
   int long_ = 202;
   int s_2 = 201;
   int i_2 = 206;
   int if_ = 203;
   int new_ = 208;
   int d_2 = 42;
   int case_ = 43;
   int w_2 = 41;
   int A = 55;
   int z = 54;
   int e_2 = 52;
   int C = 53;
   int B = 51;
   int G = 65;
   int M = 64;
   int r_2 = 63;
   int t_2 = 62;
   int c_3 = 0;
   int L = 61;
   int int_ = 111;
   int f_2 = 110;
   int x_2 = 81;
   int v_2 = 71;
   int l = 57;
   int k_2 = 101;
   int byte_ = 1;
   int y = 56;
}
