/*
 * Grades a candidate password against five rules and returns a numeric result code that codeToDes
 * turns into a message. initWeakPasswordCheck applies the rules in a fixed order and stops at the
 * first failure: not empty, at least 8 characters, at least three of four character classes, no
 * link to the login name or its reverse, and no run of three or more neighbouring keyboard keys.
 * For the keyboard rule, the static block maps each key to a row and column on a 5x10 grid, and
 * keysetMatcher turns the password into a list of those cells. matches then grows chains of
 * adjacent cells, isLine tests whether a chain is straight, and isSameUpOrLow tests whether its
 * characters share case. The static tables are filled once when the class loads and are only read
 * afterwards; each check builds its own lists.
 */
package obvetro.com.lk.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeakPasswordCheckUtils {
	
	/**
	 * Maps each shifted character to the character on its unshifted key; only canonicalizeWord
	 * reads it.
	 */
	private static Map CONVERSION_MAP = new HashMap();
	/**
	 * Marks that no step direction has been fixed yet in isLine. Chains only ever hold
	 * neighbouring cells, so real steps are -1, 0 or 1 and never equal -9.
	 */
	private static int DIRECTION_DEF = -9;
	/**
	 * Minimum run length that counts as a keyboard sequence: three keys, which means two steps
	 * between neighbours.
	 */
	private static int KEY_LEN = 3;	
	/**
	 * Maps a single lowercase key string to {row, column, 0}. It is built from DICTIONARY_MATRIX
	 * in the static block.
	 */
	private static Map DICTIONARY_MAP =new HashMap();
	private static String[] dictionary0 = "! @ # $ % ^ & * ( )".split("\\s+");
	private static String[] dictionary1 = "1 2 3 4 5 6 7 8 9 0".split("\\s+");
	private static String[] dictionary2 = "q w e r t y u i o p".split("\\s+");
	private static String[] dictionary3 = "a s d f g h j k l ;".split("\\s+");   
	private static String[] dictionary4 = "z x c v b n m , . /".split("\\s+");
	/**
	 * Row order follows the physical keyboard from top to bottom, so the row index works as a
	 * vertical coordinate and the array index as a horizontal one. The field initializers above
	 * run before the static block below because they come first in the source.
	 */
	private static String[][] DICTIONARY_MATRIX = {dictionary0,dictionary1,dictionary2,dictionary3,dictionary4};
	
	/**
	 * Result codes returned by initWeakPasswordCheck; codeToDes maps the same numeric values to
	 * messages.
	 */
	private int  success_code = 200;
	private int fail_isEmpty_code= 201;
	private int  fail_checkPasswordLenth_code = 202;
	private int  fail_checkPasswordcomplex_code = 203;
	private int  fail_checkPasswordRelationoginNameStr_code =204;
	private int  fail_checkPasswordRelationKeyBoard_code = 205;
	
	private WeakPasswordCheckUtils(){
		
	}
	//单例
	private static class SingletonFactory{		
		/**
		 * Created by the class loader the first time getSecurityUtilsInstance touches the holder
		 * class, not when the outer class loads.
		 */
		private static WeakPasswordCheckUtils weakPasswordCheckUtils = new WeakPasswordCheckUtils();
	}
	
	/**
	 * Returns the single shared instance; the constructor is private, so this is the only way to
	 * obtain one.
	 */
	public static WeakPasswordCheckUtils getSecurityUtilsInstance(){
		
		return SingletonFactory.weakPasswordCheckUtils;
	}
	

	static{
	        // Pairs each shifted symbol with the key it shares, for example '!' with '1' and '?'
	        // with '/'.
	        CONVERSION_MAP.put("!", "1");
	        CONVERSION_MAP.put("@", "2");
	        CONVERSION_MAP.put("#", "3");
	        CONVERSION_MAP.put("$", "4");
	        CONVERSION_MAP.put("%", "5");
	        CONVERSION_MAP.put("^", "6");
	        CONVERSION_MAP.put("&", "7");
	        CONVERSION_MAP.put("*", "8");
	        CONVERSION_MAP.put("(", "9");
	        CONVERSION_MAP.put(")", "0");
	        CONVERSION_MAP.put(":", ";");
	        CONVERSION_MAP.put("<", ",");
	        CONVERSION_MAP.put(">", ".");
	        CONVERSION_MAP.put("?", "/");
	        // Records every key's grid cell. For example, 'w' becomes {2, 1, 0} and ';' becomes
	        // {3, 9, 0}; the third slot is replaced with the character's position during a check.
	        for (int row = 0; row < DICTIONARY_MATRIX.length; row++) {
	            String[] rowdictionary = DICTIONARY_MATRIX[row];
	            for (int i = 0; i < rowdictionary.length; i++) {
	                int[] coordinate = new int[]{row, i, 0};
	                DICTIONARY_MAP.put(rowdictionary[i], coordinate);
	            }
	        }
	    }
	
	
   /**
    * Rule order decides which code is reported. For example, "abc" fails the length rule with 202
    * before complexity is checked, and an empty loginNameStr with a valid password yields 204.
    */
   public int initWeakPasswordCheck(String inputPasswordStr, String loginNameStr){
	   
		if(isEmpty(inputPasswordStr)){			
			return this.fail_isEmpty_code;			
		}else if(!checkPasswordLenth(inputPasswordStr)){			
		    return this.fail_checkPasswordLenth_code;			
		}else if(!checkPasswordcomplex(inputPasswordStr)){		
		    return this.fail_checkPasswordcomplex_code;
			
		}else if(!checkPasswordRelationoginNameStr (inputPasswordStr,loginNameStr)){
				
			return this.fail_checkPasswordRelationoginNameStr_code;		
		}else if(!checkPasswordRelationKeyBoard (inputPasswordStr)){
			
			return this.fail_checkPasswordRelationKeyBoard_code;
		}else{
						
			return this.success_code;
			
		}
		
	}
	
   
    /**
     * 判断字符串是否为null或长度为0
     * @param str
     * @return
     */
    public  boolean isEmpty(String str) {
    	
		return str == null || str.length() <= 0;
	}
	
	/**
	 * 密码强度：要求长度必须大于等于8位
	 * @param str 字符串
	 * @return boolean 长度大于等于8位返回true，否则返回false
	 */
	public boolean checkPasswordLenth(String str){
		
        if (isEmpty(str)){
        	return false;
        }else{
        	// An 8-character password passes and a 7-character one fails.
        	if(str.length() >= 8){
        		return true;       		
        	}else{
        		return false;        		
        	}
        }
	}

	/**
	 * 密码强度：要求包括数字、小写字母、大写字母、特殊符号等4类中至少3类
	 * @param str 字符串
	 * @return boolean 
	 */
	public boolean checkPasswordcomplex(String str){
		
        if(isEmpty(str)){
            return false;
        }
        // Counts how many of the four classes (digit, uppercase, lowercase, special) appear at
        // least once.
        int complexcount = 0;
        
        // matches() must cover the whole string, so the leading and trailing wildcards let the
        // class appear anywhere.
        Pattern  pattern = Pattern.compile(".*\\d+.*");
        Matcher  matcher = pattern.matcher(str);   		
        if(matcher.matches()){
           complexcount += 1;
        }
         
        pattern = Pattern.compile(".*?[A-Z]+.*?");
        matcher = pattern.matcher(str);
        if(matcher.matches()){       	
        	complexcount += 1;     	
        }
        pattern = Pattern.compile(".*?[a-z]+.*?");
        matcher = pattern.matcher(str);
        if(matcher.matches()){        	
           complexcount += 1;   	
        }
        
        // Covers both ASCII and full-width punctuation. find() succeeds on any single occurrence,
        // and characters outside this set, such as a space or '-', add nothing.
        Pattern special = Pattern.compile ("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher matcherspecial = special.matcher(str);
        
        if(matcherspecial.find()){
		    complexcount += 1; 		
	    }
        
		// At least three classes are required. "abcDEF12" scores 3 and passes; "abcdefg1" scores 2
		// and fails.
		if(complexcount > 2){
        	return true;     	
        }else{
        	return false;        	
        }   
        		
    }
	
	

	/**
	 * 密码强度：口令与登录名/反序登录名（大小写不敏感）不能相同，也不能互相包含。

	 * @param inputPasswordStr 口令字符串
	 * @param loginNameStr 登录名
	 * @return boolean
	 */
	public boolean checkPasswordRelationoginNameStr(String inputPasswordStr, String loginNameStr){
		
		// An empty login name makes the check fail, so initWeakPasswordCheck reports 204 even for
		// an otherwise strong password.
		if(isEmpty(inputPasswordStr) || isEmpty(loginNameStr)){
			
			return false;
			
		}
		else{
		
		  // Exact-case containment in either direction; equality is also caught by contains.
		  if(inputPasswordStr.contains(loginNameStr) || loginNameStr.contains(inputPasswordStr) || inputPasswordStr.equals(loginNameStr)){			
		    return false;		    
		  }
		
		  // Repeats the test ignoring case, so login "Admin" with password "xxADMINxx" fails here.
		  if (inputPasswordStr.toLowerCase().contains(loginNameStr.toLowerCase()) || loginNameStr.toLowerCase().contains(inputPasswordStr.toLowerCase()) || loginNameStr.toLowerCase().equals(inputPasswordStr.toLowerCase())){			
		    return false;			
		  }
		 
		  // Reversed login name, also checked in both cases. For login "admin", the password
		  // "Nimda@123" fails because "nimda@123" contains "nimda".
		  String reverseLoginNamestr = new StringBuilder(loginNameStr).reverse().toString();
		
		  if(inputPasswordStr.equals(reverseLoginNamestr) || inputPasswordStr.contains(reverseLoginNamestr) || reverseLoginNamestr.contains(inputPasswordStr)){			
		  return false;			
		}
		
		  if (inputPasswordStr.toLowerCase().contains(reverseLoginNamestr.toLowerCase()) || reverseLoginNamestr.toLowerCase().contains(inputPasswordStr.toLowerCase()) || reverseLoginNamestr.toLowerCase().equals(inputPasswordStr.toLowerCase())){			
		    return false;			
		  }
		
		  return true;
		
		}
	}

	
	/**
	 * Computes the Levenshtein edit distance with a full (n+1)x(m+1) table, where a substitution
	 * costs 0 when the characters match.
	 */
	private int compare(String str, String target) {
		
	       int d[][]; // 矩阵
	       int n = str.length();
	       int m = target.length();
	       int i; // 遍历str的
	       int j; // 遍历target的
	       char ch1; // str的
	       char ch2; // target的
	       int temp; // 记录相同字符,在某个矩阵位置值的增量,不是0就是1
	       // With one string empty, the distance is the other string's length, because every
	       // character must be inserted.
	       if (n == 0) {
	        return m;
	       }
	       if (m == 0) {
	        return n;
	       }
	       // Row i, column j holds the distance between the first i characters of str and the
	       // first j characters of target; the first row and column count pure insertions and
	       // deletions.
	       d = new int[n + 1][m + 1];
	       for (i = 0; i <= n; i++) { // 初始化第一列
	        d[i][0] = i;
	       }
	
	       for (j = 0; j <= m; j++) { // 初始化第一行
	        d[0][j] = j;
	       }
	       for (i = 1; i <= n; i++) { // 遍历str
	        ch1 = str.charAt(i - 1);
	        // 去匹配target
	        for (j = 1; j <= m; j++) {
	         ch2 = target.charAt(j - 1);
	         // Characters whose codes differ by exactly 32 count as equal, which makes ASCII
	         // letters case-insensitive: compare("abc", "ABD") is 1.
	         if (ch1 == ch2||ch1 == ch2+32||ch1+32 == ch2) {
	           temp = 0;
	         } else {
	           temp = 1;
	         }
	         // 左边+1,上边+1, 左上角+temp取最小
	         d[i][j] = min(d[i - 1][j] + 1, d[i][j - 1] + 1, d[i - 1][j - 1] + temp);
	        }
	       }
	       // The bottom-right cell is the distance between the full strings.
	       return d[n][m];
	}

	//获取给定两个字符串的相似度
	public  float getSimilarityRatio(String str, String target) {
	       // Scales the distance by the longer length: "abc" against "ABD" gives 1 - 1/3, about
	       // 0.667, and identical strings give 1.
	       return 1 - (float) compare(str, target) / Math.max(str.length(), target.length());
	}
	
    /**
           * 密码强度：禁止使用连续键盘排序密码。要求键盘上连续不小于3的字符串（或该字符串的反序）不能作为口令，包括字母、数字。
           * 例：qwe、asd、zxc等为不可接受口令，qwer等为不可接受口令。
           * @param inputPasswordStr
     * @return
     */
   public Boolean checkPasswordRelationKeyBoard(String inputPasswordStr) {
	   if (isEmpty(inputPasswordStr)) {
		   return false;
	   }
	   // keysetMatcher returns true when a run is found, so the result is inverted: true means the
	   // password passes.
	   return !keysetMatcher(inputPasswordStr);
   }
   
   public  boolean keysetMatcher(String inputPasswordStr) {
		   // Lowercase characters are used for grid lookup, while src keeps the original
		   // characters so isSameUpOrLow can test case.
		   char []low = inputPasswordStr.toLowerCase().toCharArray();
		   char []src = inputPasswordStr.toCharArray();
		   Map<String,Character> index_char_map = new HashMap(); // 保存下标与字符对应的关系
		   List <int[]> list = new ArrayList();// 其中记录了小写字符对应的二维向量下标+inputPasswordStr下标，方便了排序和是否相邻计算。
		   int index = -1;
		   for (int i = 0, length = low.length; i < length; i++) {
			   // Characters not on the grid (uppercase-only symbols such as ':' or '~', spaces,
			   // non-ASCII) yield null and are stored as null slots that break any chain.
			   int[] coordinate = (int[]) DICTIONARY_MAP.get(String.valueOf(low[i]));
			   if (coordinate != null) {
				   list.add(new int[]{coordinate[0],coordinate[1],i});
				   // Keyed by the character's position as a string; isSameUpOrLow reads the
				   // original character back through the third coordinate slot.
				   index_char_map.put(String.valueOf(i), src[i]);
				   if (index == -1) {
					   index = i;
				   }
			   } else {
				   list.add(null);
			   }
		   }
		   // 没有任何键盘字符时不可能构成键盘排序
		   if (index == -1) {
			   // A password with no grid characters cannot contain a keyboard run.
			   return false;
		   }
		   
		   // The first chain starts at the first grid character, and scanning resumes right after
		   // it.
		   int[] first = list.get(index);
		   List <List<int[]>>mayTrackList = new ArrayList();//所有的可能轨迹
		   List <int[]> firstList = new ArrayList();// 仅包含第一个点
		   firstList.add(first);
		   mayTrackList.add(firstList);
		   return matches(mayTrackList, list, index_char_map, index+1);
   }
   
   
	   /**
	    * Replaces each shifted symbol with its unshifted key and copies every other character
	    * unchanged, for example "P@ss:" becomes "P2ss;". A null or empty word returns "".
	    */
	   private String canonicalizeWord(String word) {
		   StringBuffer buf = new StringBuffer();
		   if (word == null || word.length() <= 0) {
			   return buf.toString();
		   }
		   for (int i = 0; i < word.length(); i++) {
			    String sub = String.valueOf(word.charAt(i));
			    if (CONVERSION_MAP.get(sub) != null) {
			    	buf.append(CONVERSION_MAP.get(sub));
			    } else {
			    	buf.append(sub);
			    }
			   }
		   return buf.toString();
	   }
	   
	   /**
	    * Walks the cell list once, using indexOfList as a shared cursor that is never rewound.
	    * Each chain is extended while cells stay adjacent, and a break starts a new chain that the
	    * outer loop visits next. mayTrackList grows during iteration, so re-reading size() lets
	    * the loop reach the new chains.
	    */
	   private boolean matches(List <List<int[]>> mayTrackList, List list, Map index_char_map, int indexOfList) {
		   boolean match = false;
		    for (int i = 0; i < mayTrackList.size(); i++) {
		    	List<int[]> earlyTrack = mayTrackList.get(i);
		    	int limitCount = list.size();
		        // indexOfList在各条轨迹之间共享，不重新开始
		        while (indexOfList < limitCount) {
		        	int[] now = earlyTrack.get(earlyTrack.size()-1);
		        	int[] next = (int[]) list.get(indexOfList);
		        	// Cells are adjacent when both row and column differ by at most 1. A null on
		        	// either side (a non-grid character) also forces a new chain, which may itself
		        	// start with null.
		        	if(now == null || next == null || Math.abs(next[0] - now[0]) > 1
		        			|| Math.abs(next[1] - now[1]) > 1) {
		             // 可以增加判断now[2]与next[2]之间没有间隔(大写)
		            	List<int[]> presentTrack = new ArrayList();
		            	// The new chain starts with the cell that broke adjacency, so "qwp" still
		            	// allows a run starting at 'p'.
		            	presentTrack.add(next);
		            	mayTrackList.add(presentTrack);
		            	indexOfList++;
		            	break;
		        	}
		        	// After appending, a chain of three or more is tested. A failed isLine drops
		        	// the chain's first cell, so in practice the chain behaves as a sliding window
		        	// over recent cells.
		        	earlyTrack.add(next);
			        // "qwe" gives cells (2,0), (2,1), (2,2): a horizontal line with mixed-free
			        // case, so the password is rejected.
			        if(earlyTrack.size() >= KEY_LEN && isLine(earlyTrack)) {
			        	if (isSameUpOrLow(earlyTrack, index_char_map)) {
			        		match = true;
			        		break;
			        	} else {
			        		// A straight run with mixed case, such as "qWe", is not rejected;
			        		// dropping the oldest cell lets a later same-case run still match.
			        		earlyTrack.remove(earlyTrack.get(0)); // 去第一个再看看是否可以.
			        	}
			        }
			        indexOfList++;
		        }
		   if (match) {
		    	break;
		   }
		}
		   return match;
	   }
	   
	   /**
	    * Counts the trailing pairs of neighbouring characters that neither change case between two
	    * non-digits nor repeat the same character. Any such break resets the count to zero. At
	    * least KEY_LEN-1 = 2 unbroken trailing pairs are needed.
	    */
	   private boolean isSameUpOrLow(List<int[]> keyList, Map index_char_map) {
		   boolean issame = false;
           int[] key = keyList.get(0);
           int count = 0;
           for (int i = 1; i < keyList.size(); i++) {
               int[] sub_1 = keyList.get(i - 1);
               int[] sub_2 = keyList.get(i);
               char one = ((Character) index_char_map.get(String.valueOf(sub_1[2]))).charValue(); // 此处sub有方向
               char two = ((Character) index_char_map.get(String.valueOf(sub_2[2]))).charValue();
               // Repeated characters reset the count, so "aaa", although its cells form a
               // zero-step line, is never reported. Digits and symbols never count as a case
               // change.
               if ((Character.isUpperCase(one) != Character.isUpperCase(two) && !Character.isDigit(one) && !Character.isDigit(two)) || one == two) {
            	   count = 0;
               } else {
            	   count++;
               }
           }
           // For "qwe" both pairs count, so the count is 2 and the result is true; for "qWe" both
           // pairs reset it, so the count is 0.
           issame = count >= KEY_LEN - 1;
           return issame;
       }
	   
	   /**
	    * Tests three shapes in turn over the whole chain: a constant step along one row, a
	    * constant step along one column, and a diagonal. Returning false also removes the chain's
	    * first cell, which changes the caller's list.
	    */
	   private boolean isLine(List keySet) {
	       int[] now, next, first;
	       if(keySet.size() < 3) {
	    	   return false;
	       }
           first = (int[]) keySet.get(0);
           // The first step fixes the direction, and every later step must equal it, so "qwq"
           // (steps +1 then -1) is not a line.
           int i = DIRECTION_DEF;
           for (int j = 1, count = keySet.size(); j < count;j++) {
               now = (int[]) keySet.get(j - 1);
               next = (int[]) keySet.get(j);
               if (Math.abs(next[0] - now[0]) == 0) {
                   if (i == DIRECTION_DEF) {
                       i = next[1] - now[1];
                   } else if (i != (next[1] - now[1])) {
                       break;
                   }
               } else {
                   break;
               }
               if (j == keySet.size() - 1) {
                   return true;
                } 
           }
           i = DIRECTION_DEF;
           for (int j = 1, count = keySet.size(); j < count; j++) {
               now = (int[]) keySet.get(j - 1);
               next = (int[]) keySet.get(j);
               // Vertical case, e.g. "1qa": cells (1,0), (2,0), (3,0) share column 0 with a row
               // step of +1.
               if (Math.abs(next[1] - now[1]) == 0) {
                   if (i == DIRECTION_DEF) {
                       i = next[0] - now[0];
                   } else if (i != (next[0] - now[0])) {
                       break;
                   }
               } else {
                   break;
               }
               if (j == keySet.size() - 1) {
                   return true;
               }
           }
          i = DIRECTION_DEF;
          // Diagonal case: each step must move rows and columns by the same amount, keep the row
          // step of the first pair, and keep a constant column step.
          for (int j = 1, count = keySet.size(); j < count; j++) {
               now = (int[]) keySet.get(j - 1);
               next = (int[]) keySet.get(j);
               // Diagonal, where the row and column steps have equal size and the row step stays
               // the same, e.g. "1wd".
               if (Math.abs(next[0] - now[0]) == Math.abs(next[1] - now[1]) && next[0] - now[0] == ((int[]) keySet.get(1))[0] - first[0]) {
                   if (i == DIRECTION_DEF) {
                       i = next[1] - now[1];
                   } else if (i != (next[1] - now[1])) {
                       break;
                   }
               } else {
                   break;
               }
               if (j == keySet.size() - 1) {
                    return true;
               }
        }
          // Removing by reference takes the first cell off the caller's chain, which is what
          // slides the window in matches.
          keySet.remove(first);
          return false;
   }

	   /**
	    * Returns the smallest of three values; the nested ternary first stores the smaller of one
	    * and two back into one.
	    */
	   private int min(int one, int two, int three) {
	       return (one = one >= two ? two : one) >= three ? three : one;
	   }
	   
	   /**
	    * Translates a result code from initWeakPasswordCheck into its message; any other code
	    * returns an empty string.
	    */
	   public String codeToDes(int codeCheckWeakpassword){
		   
		   String deStr = "";
		   
		  switch (codeCheckWeakpassword){
		  
		   case 200: deStr = "字符串校验成功！";
		   break;
		   case 201: deStr = "输入字符串不能为空！";
		   break;
		   case 202: deStr = "输入字符串长度必须大于等于八位！";
		   break; 
		   case 203: deStr = "输入字符串口令应包括数字、小写字母、大写字母、特殊符号4类中至少3类！";
		   break;
		   case 204: deStr = "输入字符串口令应与用户名无相关性，口令中不得包含用户名的完整字符串、大小写变位或形似变换的字符串";
		   break;
		   case 205:deStr = "口令设置应避免键盘排序密码。";
		   break;
		  }
		  
		  return deStr;
		  
	   }
}
