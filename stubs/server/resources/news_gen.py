#!/usr/bin/env python3
"""Writes stubs/server/resources/news.csv: the stand-in news desk's articles (made up, not real news).

Each stock of market.csv (secType 1) gets one important article (I) and one flash item (F), with
a seeded random move and reason; times are minutes before the server starts, newest first, so the
lists read as today's and yesterday's news. Run from the repository root:
    python3 stubs/server/resources/news_gen.py
"""
import random

rnd = random.Random(19)
stocks = [l.split(",") for l in open("stubs/server/resources/market.csv") if l.startswith("S,")]
stocks = [(s[1], s[6].strip()) for s in stocks if s[2] == "1"]
sites = ["Daily Finance", "Market Wire", "Asia Business News", "Harbour Herald"]
reasons = ["quarterly results beat forecasts", "a new buyback plan", "a rating upgrade", "weaker sales in the region",
           "a dividend increase", "a rating downgrade", "talks on a joint venture", "higher costs this quarter"]
rows = []
for i, (code, name) in enumerate(stocks):
    why = rnd.choice(reasons)
    move = rnd.choice(["rises", "falls"])
    pct = rnd.randint(5, 95) / 10
    rows.append("I,%d,%d,%s,%s,%s %s %.1f%% after %s,%s (%s) %s %.1f%% after %s; analysts expect more news this week."
                % (5000 + i, 20 + i * 41, rnd.choice(sites), code, name, move, pct, why, name, code, move, pct, why))
    rows.append("F,%d,%d,%s,%s,%s: %s,%s (%s) %s %.1f%% at the open; turnover %d%% above average."
                % (7000 + i, 5 + i * 37, rnd.choice(sites), code, name, why, name, code, move, pct, rnd.randint(10, 80)))
with open("stubs/server/resources/news.csv", "w") as out:
    out.write("# Stand-in news articles (made up), written by news_gen.py beside this file.\n")
    out.write("# kind(I important, F flash),artId,minutesBeforeStart,site,assetId,title,text\n")
    out.write("\n".join(rows) + "\n")
