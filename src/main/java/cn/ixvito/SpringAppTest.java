/*
 * An empty program entry point; main runs no statements and returns at once.
 */
package cn.ixvito;

public class SpringAppTest {
    public static void main(String[] args) throws Exception {
    }
}
