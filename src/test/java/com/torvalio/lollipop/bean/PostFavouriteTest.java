/*
 * Checks that a post's favourite status is kept and read back by id, so a new Post object with the
 * same id sees it, and that it can be undone one post at a time or all at once.
 */
package com.torvalio.lollipop.bean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.activeandroid.query.Delete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostFavouriteTest {

    /**
     * Builds a Post in memory only; nothing is saved here.
     */
    private static Post post(long id) {
        Post post = new Post();
        post.id = id;
        post.setTitle("post " + id);
        return post;
    }

    @Test
    public void favouriteIsKeptAndUndone() {
        Post first = post(1);
        Post second = post(2);
        first.saveAsFavourite();
        second.saveAsFavourite();
        assertTrue(first.isFavourite());
        // A fresh object with id 2 reports true, so the status follows the id, not the instance.
        assertTrue(post(2).isFavourite());
        assertFalse(post(3).isFavourite());

        first.deleteFromFavourite();
        assertFalse(first.isFavourite());
        assertTrue(second.isFavourite());

        Post.clearFavourite();
        assertFalse(second.isFavourite());
    }

    @Test
    public void deleteFromEmptiesTheTable() {
        post(4).save();
        post(5).save();
        // Removes every Post row.
        new Delete().from(Post.class).execute();
        assertFalse(post(4).isFavourite());
        assertFalse(post(5).isFavourite());
    }
}
