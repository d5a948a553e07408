/*
 * Indexes items by point in a quadtree whose leaves keep items in insertion order. insert walks
 * down to the leaf holding the point; a leaf passing 50 items while its depth is below 40 becomes
 * four children and reinserts its items, using each item's b.a and b.b as x and y. query gathers
 * items from every leaf overlapping the searched range.
 */
package geometry.quadtree;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

// Bounds fields: a minX, b minY, c maxX, d maxY, e midX, f midY.
public final class QuadTree {

  public final int depth;
  public ArrayList<QuadTree> children = null;
  public final m5.a_2 bounds;
  public LinkedHashSet<j5.a_2> items;

  public QuadTree(double minX, double maxX, double minY, double maxY, int depth) {
    this(new m5.a_2(minX, maxX, minY, maxY), depth);
  }

  public QuadTree(m5.a_2 bounds, int depth) {
    this.bounds = bounds;
    this.depth = depth;
  }

  public void insert(double x, double y, j5.a_2 item) {
    ArrayList<QuadTree> c = children;
    m5.a_2 b = bounds;
    if (c != null) {
      double midX = b.e;
      double midY = b.f;
      // Children are ordered low-y/low-x, low-y/high-x, high-y/low-x, high-y/high-x, and a point
      // on a midline goes to the high side: with mids 50,50 the point (50, 10) lands in child 1.
      if (y < midY) {
        if (x < midX) {
          c.get(0).insert(x, y, item);
        } else {
          c.get(1).insert(x, y, item);
        }
      } else if (x < midX) {
        c.get(2).insert(x, y, item);
      } else {
        c.get(3).insert(x, y, item);
      }

      return;
    }

    if (items == null) {
      items = new LinkedHashSet<>();
    }

    items.add(item);
    // The set ignores duplicates, so the 51st distinct item triggers the split; leaves at depth 40
    // keep growing without splitting.
    if (items.size() > 50 && depth < 40) {
      c = children = new ArrayList<>(4);
      int d = depth + 1;
      c.add(new QuadTree(b.a, b.e, b.b, b.f, d));
      c.add(new QuadTree(b.e, b.c, b.b, b.f, d));
      c.add(new QuadTree(b.a, b.e, b.f, b.d, d));
      c.add(new QuadTree(b.e, b.c, b.f, b.d, d));

      // items is cleared while children is already set, so each reinserted item is routed to a
      // child instead of coming back here.
      Set<j5.a_2> toReify = items;
      items = null;
      for (j5.a_2 i : toReify) {
        insert(i.b.a, i.b.b, i);
      }
    }
  }

  public void query(m5.a_2 b, ArrayList<j5.a_2> accept) {
    m5.a_2 bounds = this.bounds;
    // this node overlaps the searched range
    if (b.a < bounds.c && bounds.a < b.c && b.b < bounds.d && bounds.b < b.d) {
      ArrayList<QuadTree> c = children;
      if (c != null) {
        for (QuadTree qt : c) {
          qt.query(b, accept);
        }
      } else if (items != null) {
        // this node lies wholly inside the searched range
        if (bounds.a >= b.a && bounds.c <= b.c && bounds.b >= b.b && bounds.d <= b.d) {
          accept.addAll(items);
        } else {
          for (j5.a_2 item : items) {
            if (b.a(item.b.a, item.b.b)) {
              accept.add(item);
            }
          }
        }
      }
    }
  }
}
