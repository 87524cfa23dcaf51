/*
 * Decides from a Matches record whether a ticket wins, with one method per game. The main-draw
 * methods count the matched ball flags and compare the count, sometimes with star or thunderball
 * matches, to that game's threshold. The raffle methods just pass the raffle flag through, and the
 * HotPicks methods need every ball played to match. The winningTicket field starts out false and
 * the check methods never change it.
 */
package com.bridetec.lottolens;

public class WinningTicket {

    Boolean winningTicket;

    public WinningTicket(){
        winningTicket=false;
    }

    /**
     * Reads only the six ball flags, so matching ball2 and ball5 gives a count of 2 and a win,
     * while a single match gives false.
     */
    public Boolean Lotto(Matches matches){
        Integer aWinner=0;
        if(matches.ball1Matched) {
            aWinner++;
        }
        if(matches.ball2Matched) {
            aWinner++;
        }
        if(matches.ball3Matched) {
            aWinner++;
        }
        if(matches.ball4Matched) {
            aWinner++;
        }
        if(matches.ball5Matched) {
            aWinner++;
        }
        if(matches.ball6Matched) {
            aWinner++;
        }

        // Two or more matched balls win
        if(aWinner>1) {                      // Don't win on bonus number
            return true;
        } else {
            return false;
        }
    }

    /**
     * The raffle flag alone decides the result, whatever the ball matches were.
     */
    public Boolean LottoRaffle(Matches matches){
        if(matches.raffleMatched) {
            return true;
        }  else {
            return false;
        }
    }

    /**
     * Stars count only for a ticket with exactly one ball matched: one ball with both stars wins,
     * one ball with one star loses, and no balls with both stars also loses.
     */
    public Boolean EuroMillions(Matches matches){
        Integer aWinner=0;
        if(matches.ball1Matched) {
            aWinner++;
        }
        if(matches.ball2Matched) {
            aWinner++;
        }
        if(matches.ball3Matched) {
            aWinner++;
        }
        if(matches.ball4Matched) {
            aWinner++;
        }
        if(matches.ball5Matched) {
            aWinner++;
        }
        Integer aWinningStar=0;
        if(matches.star1Matched) {
            aWinningStar++;
        }
        if(matches.star2Matched) {
            aWinningStar++;
        }
        // Two or more matched balls, or one ball plus both stars, win
        if(aWinner>1 || (aWinner==1 && aWinningStar==2)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * This works like LottoRaffle and returns the raffle flag as it is.
     */
    public Boolean EuroMillionsRaffle(Matches matches){
        if(matches.raffleMatched) {
            return true;
        }  else {
            return false;
        }
    }

    /**
     * A thunderball match alone is enough, so no balls plus the thunderball wins, while two balls
     * without it lose.
     */
    public Boolean Thunderball(Matches matches){
        Integer aWinner=0;
        if(matches.ball1Matched) {
            aWinner++;
        }
        if(matches.ball2Matched) {
            aWinner++;
        }
        if(matches.ball3Matched) {
            aWinner++;
        }
        if(matches.ball4Matched) {
            aWinner++;
        }
        if(matches.ball5Matched) {
            aWinner++;
        }
        Integer aWinningThunderball=0;
        if(matches.thunderballMatched) {
            aWinningThunderball++;
        }
        // Three or more matched balls, or the thunderball, win
        if(aWinner>2 ||(aWinningThunderball==1)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same threshold as Lotto but over five balls, so two matches win and one doesn't.
     */
    public Boolean Life(Matches matches){
        Integer aWinner=0;
        if(matches.ball1Matched) {
            aWinner++;
        }
        if(matches.ball2Matched) {
            aWinner++;
        }
        if(matches.ball3Matched) {
            aWinner++;
        }
        if(matches.ball4Matched) {
            aWinner++;
        }
        if(matches.ball5Matched) {
            aWinner++;
        }
        Integer aWinningLife=0;
        if(matches.lifeMatched) {
            aWinningLife++;
        }
        // Two or more matched balls win; the life ball isn't counted
        if(aWinner>1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The ticket wins only when numberOfBallsPlayed is between 1 and 5 and every one of the first
     * that-many balls matched. For example, with 3 played and balls 1 to 3 matched it returns
     * true, but with ball 2 missed it returns false. A count of 0 or above 5 always returns false,
     * and flags beyond the count played are ignored.
     */
    public Boolean  HotPicks(Matches matches){
        if(matches.numberOfBallsPlayed==1 && matches.ball1Matched){
            return true;
        } else if(matches.numberOfBallsPlayed==2 && matches.ball1Matched
                && matches.ball2Matched){
            return true;
        } else if(matches.numberOfBallsPlayed==3 && matches.ball1Matched
                && matches.ball2Matched && matches.ball3Matched){
            return true;
        } else if(matches.numberOfBallsPlayed==4 && matches.ball1Matched
                && matches.ball2Matched && matches.ball3Matched && matches.ball4Matched){
            return true;
        } else if(matches.numberOfBallsPlayed==5 && matches.ball1Matched
                && matches.ball2Matched && matches.ball3Matched && matches.ball4Matched
                && matches.ball5Matched){
            return true;
        } else {
            return false;
        }
    }

    /**
     * This uses the same all-played-balls-must-match rule as HotPicks, so with 2 played, only
     * ball1 and ball2 both matching gives true.
     */
    public Boolean EuroMillionsHotPicks(Matches matches){
        if(matches.numberOfBallsPlayed==1 && matches.ball1Matched){
            return true;
        } else if(matches.numberOfBallsPlayed==2 && matches.ball1Matched
                && matches.ball2Matched){
            return true;
        } else if(matches.numberOfBallsPlayed==3 && matches.ball1Matched
                && matches.ball2Matched && matches.ball3Matched){
            return true;
        } else if(matches.numberOfBallsPlayed==4 && matches.ball1Matched
                && matches.ball2Matched && matches.ball3Matched && matches.ball4Matched){
            return true;
        } else if(matches.numberOfBallsPlayed==5 && matches.ball1Matched
                && matches.ball2Matched && matches.ball3Matched && matches.ball4Matched
                && matches.ball5Matched){
            return true;
        } else {
            return false;
        }
    }
}
