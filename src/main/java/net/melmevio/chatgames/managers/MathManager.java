package net.melmevio.chatgames.managers;

import java.util.Random;
import java.util.Scanner;

import net.melmevio.chatgames.ChatGames;

/**
 * Generates a random two-operand arithmetic question as a string and evaluates such strings. The
 * question is held in a static field, so only one is current at a time.
 */
public class MathManager {
    private static String question;
    private static final String[] operators = {"+", "-", "/", "*"};

    public static boolean isEnabled() {
        return ChatGames.getInstance().getConfig().getBoolean("maths.enabled");
    }

    public static void randomMathQuestion() {
        Random r = new Random();
        int randOp = r.nextInt(operators.length); //Random operator
        String op = operators[randOp];

        int exLength = 0;
        if(ChatGames.getInstance().getConfig().getBoolean("maths.easy-mode")) {
            exLength = r.nextInt(3);
        } else {
            exLength = r.nextInt(6);
        }
        // In easy mode the length is 1 or 2, otherwise 1 to 5. Folding 0 into 1 makes length 1
        // twice as likely as each other length.
        if (exLength == 0) {
            exLength++;
        }

        int rand1, rand2;
        // Operand bounds are exclusive. For example, length 3 gives nextInt(999), which is 0 to
        // 998. A divisor of 0 is made 1 below, so every question has an answer.
        if (exLength == 1) {
            rand1 = r.nextInt(9);
            rand2 = r.nextInt(9);
        } else if (exLength == 2) {
            rand1 = r.nextInt(99);
            rand2 = r.nextInt(99);
        } else if (exLength == 3) {
            rand1 = r.nextInt(999);
            rand2 = r.nextInt(999);
        } else if (exLength == 4) {
            rand1 = r.nextInt(9999);
            rand2 = r.nextInt(9999);
        } else {
            rand1 = r.nextInt(99999);
            rand2 = r.nextInt(99999);
        }
        if (op.equals("/") && rand2 == 0) {
            rand2 = 1;
        }
        // This produces text with no spaces, such as "12*7", which is the form calcExpression
        // parses.
        question = rand1 + op + rand2;
    }
    public static String getQuestion() {
        return question;
    }
    /**
     * Returns null when the question is null.
     */
    public static Long getAnswer(String question) {
        if (question != null) {
            return calcExpression(question);
        }
        return null;
    }
    /**
     * Reads a leading run of digits, then the non-digit operator, then digits. Only unsigned
     * integers are accepted. "/" is integer division, so "7/2" gives 3. Computed in long, so the
     * product of two five-digit numbers does not overflow. Any other operator throws
     * RuntimeException.
     */
    private static long calcExpression(String expression) {
        Scanner sc = new Scanner(expression);
        long firstValue = Long.parseLong(sc.findInLine("[0-9]*"));
        String operator = sc.findInLine("[^0-9]*").trim();
        long secondValue = Long.parseLong(sc.findInLine("[0-9]*"));
        switch (operator) {
            case "+" : return firstValue+secondValue;
            case "-" : return firstValue-secondValue;
            case "/" : return firstValue/secondValue;
            case "*" : return firstValue*secondValue;
            default :
                throw new RuntimeException("Unknown operator: " + operator);
        }
    }
}
