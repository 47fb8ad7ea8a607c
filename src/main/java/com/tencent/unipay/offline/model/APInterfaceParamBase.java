/*
 * Stores the game id, game name and offer id that the interface parameter classes extending it
 * share. All three fields start null.
 */
package com.tencent.unipay.offline.model;

public class APInterfaceParamBase
{
  private String gameId;
  private String gameName;
  private String offerId;

  public String getGameId()
  {
    return this.gameId;
  }

  public String getGameName()
  {
    return this.gameName;
  }

  public String getOfferId()
  {
    return this.offerId;
  }

  public void setGameId(String gameId)
  {
    this.gameId = gameId;
  }

  public void setGameName(String gameName)
  {
    this.gameName = gameName;
  }

  public void setOfferId(String offerId)
  {
    this.offerId = offerId;
  }
}
