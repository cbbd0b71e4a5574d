/*
 * Plain JUnit checks on WeakPasswordCheckUtils. initWeakPasswordCheck returns one code per
 * password: 200 passes, 201 empty, 202 too short, 203 too simple, 204 tied to the username, 205 a
 * keyboard run. The rules run in a fixed order, so the first rule that fails decides the code.
 * keysetMatcher, codeToDes and getSimilarityRatio are also tested directly.
 */
package obvetro.com.lk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WeakPasswordCheckUtilsTest {

    /**
     * The instance comes from getSecurityUtilsInstance, and all tests share it.
     */
    private final WeakPasswordCheckUtils check = WeakPasswordCheckUtils.getSecurityUtilsInstance();

    @Test
    public void eachCodeInCheckOrder() {
        assertEquals(200, check.initWeakPasswordCheck("Zx8#mK2p", "user"));
        assertEquals(201, check.initWeakPasswordCheck("", "user"));
        // Too short and too simple: length is checked first.
        assertEquals(202, check.initWeakPasswordCheck("abc", "user"));
        assertEquals(203, check.initWeakPasswordCheck("abcdefg1", "user"));
        // The username is matched without regard to case ("ADMIN" against "admin"), and also
        // reversed ("nimda"). An empty username also gives 204.
        assertEquals(204, check.initWeakPasswordCheck("Xadmin#9", "ADMIN"));
        assertEquals(204, check.initWeakPasswordCheck("Xnimda#9", "admin"));
        assertEquals(204, check.initWeakPasswordCheck("Zx8#mK2p", ""));
        // This password passes the length, mix and username rules but contains "qwer", so the
        // keyboard rule gives 205.
        assertEquals(205, check.initWeakPasswordCheck("Qwer@1357", "user"));
    }

    @Test
    public void keyboardRunsAndTheirReverse() {
        // A run of three adjacent keys anywhere in the string counts, forwards or backwards, along
        // a row (qwe), down a column (qaz) or diagonally (1wd). Case matters (qWe), and repeated
        // keys or a two-key run do not count.
        assertTrue(check.keysetMatcher("xqwe"));
        assertTrue(check.keysetMatcher("ewq"));
        assertTrue(check.keysetMatcher("qaz"));
        assertTrue(check.keysetMatcher("1wd"));
        assertFalse(check.keysetMatcher("qWe"));
        assertFalse(check.keysetMatcher("aaa"));
        assertFalse(check.keysetMatcher("qe"));
    }

    @Test
    public void descriptionsAndSimilarity() {
        assertEquals("口令设置应避免键盘排序密码。", check.codeToDes(205));
        // A code with no description gives "", not null.
        assertEquals("", check.codeToDes(999));
        // One of three characters differs, giving 2/3; the ABC pair scores 1, so case is ignored.
        assertEquals(2f / 3, check.getSimilarityRatio("abc", "abd"), 1e-6);
        assertEquals(1f, check.getSimilarityRatio("ABC", "abc"), 1e-6);
    }
}
