/*
 * Shared integer codes, limits, a thirty-second timeout and the log tag, inherited by implementing
 * classes such as NetworkUtil. Several codes share a value; for example CODE_1, CODE_1B, CODE_1C
 * and CODE_1D are all 1. They cannot be told apart at run time, and two of them in one switch fail
 * to compile as duplicate case labels. The LOG_TAG value matches the literal tag passed to the log
 * calls in Logger and NetworkUtil.
 */
package com.skt.wifiagent.common;

public interface CommonConstants {

	public static final 	int		CODE_0			=	0;
	public static final 	int		CODE_1			=	1;
	public static final 	int		CODE_2			=	2;
	public static final 	int		CODE_3			=	3;
	public static final 	int		CODE_11			=	11;
	public static final 	int		CODE_12			=	12;
	public static final 	int		CODE_13			=	13;
	public static final 	int		CODE_14			=	14;
	public static final 	int		CODE_27			=	27;
	public static final 	int		CODE_28			=	28;
	public static final 	int		CODE_31			=	31;
	public static final 	int		CODE_32			=	32;
	public static final 	int		CODE_98			=	98;
	public static final 	int		CODE_99			=	99;
	
	public static final 	int		CODE_1B			=	1;
	public static final 	int		CODE_2B			=	2;
	public static final 	int		CODE_3B			=	3;
	public static final 	int		CODE_4			=	4;
	public static final 	int		CODE_5			=	5;
	
	public static final 	int		CODE_1C			=	1;
	public static final 	int		CODE_2C			=	2;
	public static final 	int		CODE_0C			=	0;
	public static final 	int		CODE_1D			=	1;
    public static final 	int		CODE_8			=	8;
    public static final 	int		CODE_24		    =	24;
    public static final 	int		CODE_25			=	25;
    public static final 	int		CODE_29			=	29;
    public static final 	int		CODE_26			=	26;
    
    public static final 	int		LIMIT_500			=	500;
    public static final 	int		LIMIT_2500			=	2500;
    
    /**
     * Thirty seconds in milliseconds, that is 30000.
     */
    public static final 	int		TIMEOUT_MS        =   30 * 1000;

	//--------------------------------------------
	// LOG TAG
	
	public static final 	String	LOG_TAG			=	"HPS";
}
